/*
 * Handles the txt_kheir button of the timeout dialog: it closes the dialog and finishes the city
 * list activity instead of retrying.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class TimeoutDismissListener implements DialogInterface.OnClickListener {

	final RetryTimeoutRunnable timeoutRunnable;

	TimeoutDismissListener(RetryTimeoutRunnable timeoutRunnable) {
		this.timeoutRunnable = timeoutRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		timeoutRunnable.task.activity.finish();
	}

}
