/*
 * After the user closes the upgrade success dialog, cancels it and starts an ExtraDetailTask for
 * the same detail fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class BuildingUpgradeSuccessListener implements DialogInterface.OnClickListener {
	final BuildingUpgradeSuccessRunnable runnable;
	BuildingUpgradeSuccessListener(BuildingUpgradeSuccessRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ExtraDetailTask(runnable.task.activity).execute();					
	}
}
