/*
 * Runs on the UI thread when the server rejects an inbox request and shows the server's message in
 * a non-cancelable dialog. Its single button goes to InboxErrorCloseListener, so leaving the
 * dialog finishes the message activity instead of retrying.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowInboxErrorDialogRunnable implements Runnable {
	final LoadInboxTask task;
	private final String resultMessage;

	ShowInboxErrorDialogRunnable(LoadInboxTask task, String resultMessage) {
		this.task = task;
		this.resultMessage = resultMessage;
	}

	@Override
	public void run() {
		AlertDialog.Builder serverErrorAlertDialogBuilder = new AlertDialog.Builder(this.task.activity);
		serverErrorAlertDialogBuilder.setTitle(R.string.txt_Error);
		serverErrorAlertDialogBuilder.setMessage(resultMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new InboxErrorCloseListener(this));
		AlertDialog errorAlertDialog = serverErrorAlertDialogBuilder.create();
		errorAlertDialog.show();
	}
	
}
