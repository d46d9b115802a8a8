/*
 * Handles the txt_bale button of RetryConnectRunnable's connection-failure dialog: it closes the
 * dialog and starts a new I18nFetchTask on the same activity, leaving connectRetryCount as it is.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final RetryConnectRunnable retryRunnable;

	RetryClickListener(RetryConnectRunnable retryRunnable) {
		this.retryRunnable = retryRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new I18nFetchTask(retryRunnable.task.activity).execute(new Void[0]);
	}

}
