/*
 * Positive button of RetryRunnable's dialog: it closes the dialog and starts a new
 * LoadBuildingDetailsTask for the same owner without changing retryCount.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final RetryRunnable retryRunnable;

	RetryClickListener(RetryRunnable a) {
		retryRunnable = a;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new LoadBuildingDetailsTask(retryRunnable.task.owner).execute();
	}
}
