/*
 * Handles the txt_bale button of RetryTimeoutRunnable's timeout dialog: it closes the dialog and
 * runs a new CityListLoader, leaving timeoutRetryCount as it is.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class RetryTimeoutClickListener implements DialogInterface.OnClickListener {

	final RetryTimeoutRunnable timeoutRunnable;

	RetryTimeoutClickListener(RetryTimeoutRunnable timeoutRunnable) {
		this.timeoutRunnable = timeoutRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new CityListLoader(timeoutRunnable.task.activity).execute();
	}

}
