/*
 * Reacts to an I18nFetchTask failure by restarting the fetch while connectRetryCount is below 2.
 * After that it shows a non-cancelable dialog whose txt_bale button retries and whose txt_kheir
 * button finishes the activity.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectRunnable implements Runnable {

	final I18nFetchTask task;

	RetryConnectRunnable(I18nFetchTask task) {
		this.task = task;
	}

	public void run() {
		// Counts 0 and 1 pass, so two automatic restarts happen; a retry from the dialog leaves
		// the count at 2, so the next failure shows the dialog again.
		if (task.activity.connectRetryCount < 2) {
			task.activity.connectRetryCount++;
			new I18nFetchTask(task.activity).execute(new Void[0]);
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,
						new RetryClickListener(this));
				builder.setNegativeButton(R.string.txt_kheir, new FinishClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception ex) {
			}
		}
	}

}
