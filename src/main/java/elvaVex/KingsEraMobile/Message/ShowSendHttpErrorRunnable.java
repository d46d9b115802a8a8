/*
 * Reports a non-200 HTTP status from SendMessageTask in a dialog that cannot be cancelled. The
 * text is a fixed phrase followed by the code, for example "Error in server connection. 500", and
 * the button finishes the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowSendHttpErrorRunnable implements Runnable {
	final SendMessageTask task;
	private final int statusCode;

	ShowSendHttpErrorRunnable(SendMessageTask task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(
				"Error in server connection. " + statusCode)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new FinishHttpErrorClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
