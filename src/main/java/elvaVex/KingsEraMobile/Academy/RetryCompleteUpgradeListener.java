/*
 * Button of the upgrade success dialog: it closes the dialog and starts ResearchEquipmentTask2, so
 * the list is loaded again from the server.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryCompleteUpgradeListener implements DialogInterface.OnClickListener {
    final ShowUpgradeMessageRunnable runnable;

	RetryCompleteUpgradeListener(ShowUpgradeMessageRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ResearchEquipmentTask2(runnable.task.activity).execute();
	    }

}
