/*
 * No-button handler of TimeoutRetryRunnable's dialog: it only cancels the dialog, so the activity
 * stays open without reloading resources.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class TimeoutRetryNegativeListener implements DialogInterface.OnClickListener {

	final TimeoutRetryRunnable task;

	TimeoutRetryNegativeListener(TimeoutRetryRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
