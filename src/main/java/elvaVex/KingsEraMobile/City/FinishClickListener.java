/*
 * Handles the txt_kheir button of RetryConnectRunnable's connection-failure dialog: it closes the
 * dialog and finishes the owning activity.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

	final RetryConnectRunnable retryRunnable;

	FinishClickListener(RetryConnectRunnable retryRunnable) {
		this.retryRunnable = retryRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		retryRunnable.task.activity.finish();
	}

}
