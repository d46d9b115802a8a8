/*
 * Runs on the UI thread after a ResearchEquipmentTask2 network failure and either retries silently
 * or asks the user whether to retry.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryResearchRunnable implements Runnable {
    final ResearchEquipmentTask2 task;

	RetryResearchRunnable(ResearchEquipmentTask2 task) {
	this.task = task;
    }

	public void run() {

		// activity.countdownSeconds serves as the retry counter: values 0 and 1 are bumped and
		// retried, so after two silent retries the dialog appears.
		if (task.activity.countdownSeconds < 2) {
			task.activity.countdownSeconds++;
			new ResearchEquipmentTask2(task.activity).execute();
		} else {
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
				       .setCancelable(false)
				       .setPositiveButton(R.string.txt_bale, new RetryResearchListener(this));
				builder.setNegativeButton(R.string.txt_kheir, new CancelActivityListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}

			catch (Exception e) {

			}
		}
	    }

}
