/*
 * Button of the upgrade status-code dialog from ShowUpgradeStatusErrorRunnable; it closes the
 * dialog and then finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class StatusErrorFinishListener implements DialogInterface.OnClickListener {
    final ShowUpgradeStatusErrorRunnable runnable;

	StatusErrorFinishListener(ShowUpgradeStatusErrorRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	    }

}
