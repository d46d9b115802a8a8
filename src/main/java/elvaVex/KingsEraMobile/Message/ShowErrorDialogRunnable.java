/*
 * Runs on the UI thread when the server rejects a delete and shows the server's own message in a
 * non-cancelable error dialog. Its single button is wired to ErrorDialogCloseListener, so the only
 * way out finishes the message activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorDialogRunnable implements Runnable {
	final DeleteMessageTask task;
	private final String resultMessage;

	ShowErrorDialogRunnable(DeleteMessageTask task, String resultMessage) {
		this.task = task;
		this.resultMessage = resultMessage;
	}

	@Override
	public void run() {
		AlertDialog.Builder serverErrorAlertDialogBuilder = new AlertDialog.Builder(this.task.activity);
		serverErrorAlertDialogBuilder.setTitle(R.string.txt_Error);
		serverErrorAlertDialogBuilder.setMessage(resultMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ErrorDialogCloseListener(this));
		AlertDialog errorAlertDialog = serverErrorAlertDialogBuilder.create();
		errorAlertDialog.show();
	}
	
}
