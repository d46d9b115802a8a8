/*
 * Positive button of the send retry dialog. After cancelling the dialog, it starts a new
 * SendMessageTask for the same activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class RetrySendClickListener implements DialogInterface.OnClickListener {
	final RetrySendRunnable runnable;

	RetrySendClickListener(RetrySendRunnable runnable) {
		this.runnable = runnable;
	}

	/**
	 * Starts SendMessageTask again. This ignores the spareState
	 * limit.
	 */
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new SendMessageTask(runnable.task.activity).execute();
	}
}
