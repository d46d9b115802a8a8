/*
 * Button of the upgrade error-text dialog from ShowUpgradeErrorMessageRunnable; it closes the
 * dialog and also finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ErrorMessageFinishListener implements DialogInterface.OnClickListener {
    final ShowUpgradeErrorMessageRunnable runnable;

	ErrorMessageFinishListener(ShowUpgradeErrorMessageRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	    }

}
