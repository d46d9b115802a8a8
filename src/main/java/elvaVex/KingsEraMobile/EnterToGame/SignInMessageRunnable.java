/*
 * Displays an error text from ResponseErrorParser, given at construction, in a non-cancelable
 * dialog. Its single button only closes the dialog and leaves the activity open.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignInMessageRunnable implements Runnable {
	final SignInTask task;
	private final String message;

	SignInMessageRunnable(final SignInTask task, final String message) {
		this.task = task;
		this.message = message;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		builder.setMessage(this.message).setCancelable(false)
				.setPositiveButton("بازگشت", new SignInMessageListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
