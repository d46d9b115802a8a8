/*
 * Decides what follows a failed StartCeremonyTask. While the activity's resourceRetryCount is
 * below 2, it raises the count and silently starts a new task, so counts 0 and 1 give two
 * automatic retries. At the limit it shows a yes/no dialog asking whether to try again or leave.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryLoadRunnable implements Runnable {

	final StartCeremonyTask task;

	RetryLoadRunnable(StartCeremonyTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.resourceRetryCount < 2) {
			task.activity.resourceRetryCount++;
			StartCeremonyTask mud = new StartCeremonyTask(task.activity);
			mud.execute();
		} else {
			// Any exception from building or showing the dialog is dropped.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale, new RetryLoadPositiveListener(this));
				builder.setNegativeButton(R.string.txt_kheir, new RetryLoadNegativeListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {
			}
		}
	}

}
