/*
 * Negative button of the connection-failure dialog: it cancels the dialog and closes the activity
 * of the task that timed out.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryNegativeListener implements DialogInterface.OnClickListener {
	final RetryRunnable request;

	RetryNegativeListener(RetryRunnable retryRunnable) {
		request=retryRunnable;
	}


	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		request.request.activity.finish();
	}
}
