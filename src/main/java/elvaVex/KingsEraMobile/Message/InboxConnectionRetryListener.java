/*
 * Positive-button handler of the inbox retry dialog. It closes the dialog and starts a new
 * LoadInboxTask directly, leaving the retry counter as it is, so another failure reopens the
 * dialog.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class InboxConnectionRetryListener implements DialogInterface.OnClickListener {
		final InboxConnectionRetryRunnable runnable;

		InboxConnectionRetryListener(InboxConnectionRetryRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			LoadInboxTask task = new LoadInboxTask(runnable.task.activity);
			task.execute();
		}
}
