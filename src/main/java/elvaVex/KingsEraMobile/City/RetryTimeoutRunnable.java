/*
 * Runs on the UI thread after a connect timeout. It restarts CityListLoader while
 * timeoutRetryCount is below 2, and otherwise shows a non-cancelable dialog that either retries or
 * finishes the activity.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryTimeoutRunnable implements Runnable {

	final CityListLoader task;

	RetryTimeoutRunnable(CityListLoader task) {
		this.task = task;
	}

	public void run() {
		// Counts 0 and 1 pass, giving two automatic restarts; a retry from the dialog leaves the
		// count at 2, so the next timeout shows the dialog again.
		if (task.activity.timeoutRetryCount < 2) {
			task.activity.timeoutRetryCount++;
			new CityListLoader(task.activity).execute();
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,
						new RetryTimeoutClickListener(this));
				builder.setNegativeButton(R.string.txt_kheir, new TimeoutDismissListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception ex) {
			}
		}
	}

}
