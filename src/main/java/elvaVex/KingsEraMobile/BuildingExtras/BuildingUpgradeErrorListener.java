/*
 * Handles the button of the upgrade error dialog by cancelling the dialog and finishing the
 * activity that hosts the task's detail fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class BuildingUpgradeErrorListener implements DialogInterface.OnClickListener {
	final BuildingUpgradeErrorRunnable runnable;
	BuildingUpgradeErrorListener(BuildingUpgradeErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.getActivity().finish();
	}
}
