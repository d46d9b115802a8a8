/*
 * Positive-button handler of the delete retry dialog. It closes the dialog and starts a new
 * DeleteMessageTask directly, leaving the retry counter as it is, so another failure reopens this
 * dialog at once.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ConnectionRetryListener implements DialogInterface.OnClickListener {
		final ConnectionRetryRunnable runnable;

		ConnectionRetryListener(ConnectionRetryRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			DeleteMessageTask task = new DeleteMessageTask(runnable.task.activity);
			task.execute();
		}
}
