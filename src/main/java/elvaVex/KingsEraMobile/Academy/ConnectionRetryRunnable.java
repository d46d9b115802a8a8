/*
 * Handles a failed ResearchArmyTask. While activity.requestCount is below 2 it counts a retry and
 * starts a new task on the same activity. After that it asks the user: RetryListener starts
 * another task, and CancelListener finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ConnectionRetryRunnable implements Runnable {
	ResearchArmyTask task;
	ConnectionRetryRunnable(ResearchArmyTask task){
		this.task = task;
	}
	public void run() {

		// With requestCount starting at 0, this gives two automatic retries (0 to 1, then 1 to 2)
		// before the dialog.
		if (task.activity.requestCount < 2) {
			task.activity.requestCount++;
			new ResearchArmyTask(task.activity).execute();
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryListener(this));
				builder.setNegativeButton(R.string.txt_kheir,  new CancelListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception ee) {

			}
		}

	}
}
