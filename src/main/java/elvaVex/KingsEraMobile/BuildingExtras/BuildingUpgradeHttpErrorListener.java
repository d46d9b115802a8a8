/*
 * Handles the button of the upgrade HTTP error dialog by cancelling the dialog and finishing the
 * activity that hosts the task's detail fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class BuildingUpgradeHttpErrorListener implements DialogInterface.OnClickListener {
	final BuildingUpgradeHttpErrorRunnable runnable;
	BuildingUpgradeHttpErrorListener(BuildingUpgradeHttpErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.getActivity().finish();
	}
}
