/*
 * Runs on the UI thread after a CompleteUpgradeTask network failure and decides between a silent
 * retry and asking the user.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryCompleteUpgradeRunnable implements Runnable {
    final CompleteUpgradeTask task;

	RetryCompleteUpgradeRunnable(CompleteUpgradeTask task) {
	this.task = task;
    }

	public void run() {

		// activity.retryCount caps the silent retries: from 0 it goes to 1 and retries, from 1 it
		// goes to 2 and retries, and at 2 the dialog appears instead.
		if (task.activity.retryCount < 2) {
			task.activity.retryCount++;
			new CompleteUpgradeTask(task.activity).execute();
		} else {
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
				       .setCancelable(false)
				       .setPositiveButton(R.string.txt_bale, new RetryCompleteUpgradeListener2(this));
				builder.setNegativeButton(R.string.txt_kheir, new CancelActivityListener2(this));
				AlertDialog alert = builder.create();
				alert.show();
			}

			catch (Exception e) {

			}
		}
	    }

}
