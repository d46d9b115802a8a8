/*
 * DeleteMessageTask posts this to the UI thread whenever its request fails with an I/O error.
 * While the activity's sendBoxPageCount is below 2, it raises that count and retries silently.
 * After that it shows a non-cancelable dialog that lets the user retry or leave.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ConnectionRetryRunnable implements Runnable {
	final DeleteMessageTask task;

	ConnectionRetryRunnable(DeleteMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		MessageActivity activity = task.activity;
		// Starting from 0, the first two failures retry automatically (0 to 1, then 1 to 2) and
		// the third opens the dialog. This class never lowers the count.
		if (activity.sendBoxPageCount < 2) {
			activity.sendBoxPageCount++;
			DeleteMessageTask task = new DeleteMessageTask(activity);
			task.execute();
		} else {
			try {
				AlertDialog.Builder serverErrorAlertDialogBuilder = new AlertDialog.Builder(activity);
				serverErrorAlertDialogBuilder.setTitle(R.string.txt_Error);
				serverErrorAlertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new ConnectionRetryListener(this));
				serverErrorAlertDialogBuilder.setNegativeButton(R.string.txt_kheir, new ConnectionExitListener(this));
				AlertDialog errorAlertDialog = serverErrorAlertDialogBuilder.create();
				errorAlertDialog.show();
			} catch (Exception ex) {
			}
		}
	}
}
