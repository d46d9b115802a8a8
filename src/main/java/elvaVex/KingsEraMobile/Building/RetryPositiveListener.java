/*
 * Positive button of the connection-failure dialog: it cancels the dialog and starts a fresh
 * ExtraDetailTask for the same activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryPositiveListener implements DialogInterface.OnClickListener {
	final RetryRunnable request;
	RetryPositiveListener(RetryRunnable retryRunnable) {
		request=retryRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ExtraDetailTask(request.request.activity).execute();
	}
}
