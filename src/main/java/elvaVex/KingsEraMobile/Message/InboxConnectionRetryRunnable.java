/*
 * LoadInboxTask posts this on each I/O failure. While activity.sendBoxTotalRows is below 2, it
 * uses that field as the retry count, increments it and reloads the inbox silently. After that it
 * shows a non-cancelable dialog that offers retry or exit.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class InboxConnectionRetryRunnable implements Runnable {
	final LoadInboxTask task;

	InboxConnectionRetryRunnable(LoadInboxTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		MessageActivity activity = task.activity;
		// Starting from 0, the first two failures retry (0 to 1, then 1 to 2) and the third shows
		// the dialog. This class never lowers the count.
		if (activity.sendBoxTotalRows < 2) {
			activity.sendBoxTotalRows++;
			LoadInboxTask task = new LoadInboxTask(activity);
			task.execute();
		} else {
			try {
				AlertDialog.Builder serverErrorAlertDialogBuilder = new AlertDialog.Builder(activity);
				serverErrorAlertDialogBuilder.setTitle(R.string.txt_Error);
				serverErrorAlertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new InboxConnectionRetryListener(this));
				serverErrorAlertDialogBuilder.setNegativeButton(R.string.txt_kheir, new InboxConnectionExitListener(this));
				AlertDialog errorAlertDialog = serverErrorAlertDialogBuilder.create();
				errorAlertDialog.show();
			} catch (Exception ex) {
			}
		}
	}
}
