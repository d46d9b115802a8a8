/*
 * Shows the server's success message for a sent message in a dialog with an empty title that
 * cannot be cancelled. Its button clears the form through ResetFormClickListener and leaves the
 * activity open.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowSendSuccessRunnable implements Runnable {
	final SendMessageTask task;
	private final String message;

	ShowSendSuccessRunnable(SendMessageTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				task.activity);
		builder.setTitle("");
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ResetFormClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
