/*
 * Negative-button handler of the delete retry dialog built by ConnectionRetryRunnable. It closes
 * the dialog and finishes the message activity, abandoning the deletion.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ConnectionExitListener implements DialogInterface.OnClickListener {
		final ConnectionRetryRunnable runnable;

		ConnectionExitListener(ConnectionRetryRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			runnable.task.activity.finish();
		}
}
