/*
 * Shows a non-cancelable error dialog on the UI thread when a delete request gets a status other
 * than 200, adding that code to a fixed text; for example, 500 appears at the end. Its only button
 * goes to ServerErrorCloseListener, which finishes the message activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable implements Runnable {
	final DeleteMessageTask task;
	private final int statusCode;

	ShowServerErrorRunnable(DeleteMessageTask task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder serverErrorAlertDialogBuilder = new AlertDialog.Builder(this.task.activity);
		serverErrorAlertDialogBuilder.setTitle(R.string.txt_Error);
		serverErrorAlertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ServerErrorCloseListener(this));
		AlertDialog errorAlertDialog = serverErrorAlertDialogBuilder.create();
		errorAlertDialog.show();
	}
	
}
