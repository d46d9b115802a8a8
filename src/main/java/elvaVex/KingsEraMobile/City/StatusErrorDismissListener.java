/*
 * Closes the status-error dialog from ShowStatusErrorRunnable and finishes the city list activity
 * of the task that got the non-200 reply.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class StatusErrorDismissListener implements DialogInterface.OnClickListener {

	final ShowStatusErrorRunnable statusRunnable;

	StatusErrorDismissListener(ShowStatusErrorRunnable statusRunnable) {
		this.statusRunnable = statusRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		statusRunnable.task.activity.finish();
	}

}
