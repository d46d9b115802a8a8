/*
 * Runnable that LoadTrainingListTask posts to the UI thread: it sets a new ArmyTrainAdapter over
 * the parsed army list, ends the pull-to-refresh and dismisses the loading dialog.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import java.util.List;

class ArmyListUiUpdate implements Runnable {
	private final List armyList;

	ArmyListUiUpdate(LoadTrainingListTask task, List armyList) {
		this.owner = task;
		this.armyList = armyList;
	}

	@Override
	public void run() {
		owner.activity.listView.setAdapter(new ArmyTrainAdapter(owner.activity, armyList));
		owner.activity.listView.onRefreshComplete();

		owner.activity.loadingDialog.dismiss();

	}

	final LoadTrainingListTask owner;
}
