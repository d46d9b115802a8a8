/*
 * Handles a failed load. It starts another LoadBuildingDetailsTask on its own while the owner's
 * retryCount is below 2, and after that it asks the user whether to retry or leave.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable implements Runnable {
	final LoadBuildingDetailsTask task;

	RetryRunnable(LoadBuildingDetailsTask a) {
		task = a;
	}

	public void run() {
		// The count goes up only on automatic retries, so starting from 0 there are two silent
		// retries before the dialog appears. Any exception from building or showing the dialog is
		// swallowed.
		if (task.owner.retryCount < 2) {
			task.owner.retryCount++;
			new LoadBuildingDetailsTask(task.owner).execute();
		} else
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.owner.getActivity());
				builder.setTitle(R.string.txt_Error);
				builder
						.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,
								new RetryClickListener(this));
				builder.setNegativeButton(R.string.txt_kheir,
						new ExitClickListener(this));
				builder.create().show();
			} catch (Exception ex) {

			}
	}
}
