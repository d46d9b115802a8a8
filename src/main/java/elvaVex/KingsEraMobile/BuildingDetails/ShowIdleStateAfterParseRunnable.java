/*
 * For a building that is not in progress, hides the countdown panel and shows the upgrade panel on
 * the parse task's fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class ShowIdleStateAfterParseRunnable implements Runnable {
	final ParseDetailsTask task;

	ShowIdleStateAfterParseRunnable(ParseDetailsTask a) {
		task = a;
	}

	public void run() {
		task.fragment.timePanel.setVisibility(View.GONE);
		task.fragment.upgradePanel.setVisibility(View.VISIBLE);
	}
}
