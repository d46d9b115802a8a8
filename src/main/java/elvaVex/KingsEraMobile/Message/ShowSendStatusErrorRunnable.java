/*
 * Shows the text that ResponseErrorParser returned instead of "No" for a send reply. The error
 * dialog cannot be cancelled, and its single button finishes SendMessageActivity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowSendStatusErrorRunnable implements Runnable {
	final SendMessageTask task;
	private final String message;

	ShowSendStatusErrorRunnable(SendMessageTask task, String message) {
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
						new FinishSendErrorClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
