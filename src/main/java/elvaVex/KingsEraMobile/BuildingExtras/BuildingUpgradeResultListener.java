/*
 * Closes the dialog that shows the server's refusal and leaves the screen open, so the user stays
 * on the detail page after a refused upgrade.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class BuildingUpgradeResultListener implements DialogInterface.OnClickListener {
	final BuildingUpgradeResultRunnable runnable;
	BuildingUpgradeResultListener(BuildingUpgradeResultRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
