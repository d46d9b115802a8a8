/*
 * Negative button of the complete-upgrade retry dialog: it closes the dialog and finishes the
 * activity rather than sending the request again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CancelActivityListener2 implements DialogInterface.OnClickListener {
    final RetryCompleteUpgradeRunnable runnable;

	CancelActivityListener2(RetryCompleteUpgradeRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	    }

}
