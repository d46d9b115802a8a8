/*
 * Runs on the UI thread after a network failure and chooses between an automatic retry and asking
 * the user. While the fragment's sessionFlag is below 2, it increments the flag and starts a new
 * CityViewLoadTask. After that it shows a non-cancelable dialog whose buttons either retry or
 * finish the activity.
 */
package elvaVex.KingsEraMobile.CityView;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityViewRetryRunnable implements Runnable {
	final CityViewLoadTask task;

	CityViewRetryRunnable(CityViewLoadTask loadTask) {
		task = loadTask;
	}

	public void run() {
		// sessionFlag counts automatic retries across tasks: if it starts at 0, the first two
		// failures retry silently and the third shows the dialog.
		if (task.activity.sessionFlag < 2) {
			task.activity.sessionFlag++;
			CityViewLoadTask task2 = new CityViewLoadTask(task.activity);
			task2.execute();
		} else {
			AlertDialog.Builder builder;
			try {
				builder = new AlertDialog.Builder(task.activity.getActivity());
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(
						R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(
								R.string.txt_bale,
								new CityViewRetryClickListener(this)
								);
				builder.setNegativeButton(R.string.txt_kheir,new CityViewFinishClickListener(this)
								);
				AlertDialog alert11;
				alert11 = builder.create();
				alert11.show();
			} catch (Exception e) {
			}
		}
	}
}
