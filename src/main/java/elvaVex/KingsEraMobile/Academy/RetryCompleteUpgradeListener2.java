/*
 * Positive button of the complete-upgrade retry dialog: it closes the dialog and sends the request
 * again with a new CompleteUpgradeTask for the same activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryCompleteUpgradeListener2 implements DialogInterface.OnClickListener {
    final RetryCompleteUpgradeRunnable runnable;

	RetryCompleteUpgradeListener2(RetryCompleteUpgradeRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new CompleteUpgradeTask(runnable.task.activity).execute();
	    }

}
