/*
 * Negative button of the timeout retry alert: it cancels the dialog and finishes the activity
 * reached through the runnable's JoinServerTask.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class RetryCancelClickListener implements DialogInterface.OnClickListener {
	final TimeoutRetryRunnable retryRunnable;
	RetryCancelClickListener(TimeoutRetryRunnable retryRunnable) {
		this.retryRunnable = retryRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		retryRunnable.task.activity.finish();
	}
}
