/*
 * Negative button of the prepare retry dialog: it cancels the dialog and finishes
 * SendMessageActivity instead of trying again.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ExitOnFailureClickListener implements DialogInterface.OnClickListener {
	final RetryPrepareRunnable runnable;

	ExitOnFailureClickListener(RetryPrepareRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
