/*
 * Positive button of the timeout retry alert: it cancels the dialog and starts a fresh
 * ServerListFetchTask for the activity behind the runnable's task.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final TimeoutRetryRunnable retryRunnable;
	RetryClickListener(TimeoutRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ServerListFetchTask(retryRunnable.task.activity).execute();
	}
}
