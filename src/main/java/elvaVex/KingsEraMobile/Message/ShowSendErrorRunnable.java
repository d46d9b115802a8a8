/*
 * Shows the server's message in a non-cancelable error dialog after a nonzero send result code.
 * Its single button only closes the dialog, so SendMessageActivity and its form stay for another
 * attempt.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowSendErrorRunnable implements Runnable {
	final SendMessageTask task;
	private final String message;

	ShowSendErrorRunnable(SendMessageTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new DismissErrorClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
