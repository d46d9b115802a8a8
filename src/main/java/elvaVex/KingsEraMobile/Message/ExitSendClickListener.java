/*
 * Negative button of the send retry dialog: it cancels the dialog and finishes SendMessageActivity
 * instead of resending the message.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ExitSendClickListener implements DialogInterface.OnClickListener {
	final RetrySendRunnable runnable;

	ExitSendClickListener(RetrySendRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
