/*
 * Shows a non-200 HTTP status from the sign-in request in a non-cancelable dialog; its button
 * finishes the activity through SignInStatusListener.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignInStatusRunnable implements Runnable {
	final SignInTask task;
	private final int code;

	SignInStatusRunnable(final SignInTask task, final int code) {
		this.task = task;
		this.code = code;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		// The numeric status is appended after the fixed text; for example, 404 gives a message
		// ending in 404.
		builder.setMessage("ِ*Error in server connection. " + this.code)
				.setCancelable(false)
				.setPositiveButton("بازگشت", new SignInStatusListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
