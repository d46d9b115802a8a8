/*
 * Positive button of the prepare retry dialog: it cancels the dialog and starts a fresh
 * PrepareMessageTask without changing spareState.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class RetryPrepareClickListener implements DialogInterface.OnClickListener {
	final RetryPrepareRunnable runnable;

	RetryPrepareClickListener(RetryPrepareRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new PrepareMessageTask(runnable.task.activity).execute();
	}
}
