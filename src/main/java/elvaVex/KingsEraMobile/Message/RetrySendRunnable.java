/*
 * Runs on the UI thread after a SendMessageTask network failure. It either restarts the send at
 * once or asks the user whether to retry or to leave the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetrySendRunnable implements Runnable {
	final SendMessageTask task;

	RetrySendRunnable(SendMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Retries start SendMessageTask again. spareState is shared
		// with prepare timeouts, so earlier retries there leave fewer here.
		if (task.activity.spareState < 2) {
			// Incrementing before the restart makes the counter reach 2 after at most two
			// automatic retries, starting from 0.
			task.activity.spareState++;
			new SendMessageTask(task.activity).execute();
		} else {
			// Once spareState is 2 or more, the user decides: the positive button resends and the
			// negative one finishes SendMessageActivity.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,
								new RetrySendClickListener(this));
				builder.setNegativeButton(R.string.txt_kheir,
						new ExitSendClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {

			}
		}
	}
}
