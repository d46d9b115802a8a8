/*
 * Reports a non-200 HTTP status from guest sign-up in a non-cancelable dialog; its button leaves
 * the screen through ActivityStatusListener.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ActivityStatusRunnable implements Runnable {
	final GuestSignupTask task;
	private final int code;

	ActivityStatusRunnable(final GuestSignupTask task, final int code) {
		this.task = task;
		this.code = code;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.owner);
		builder.setTitle("خطا");
		// The status code is appended after the fixed text, so a 503 reply shows a message ending
		// in 503.
		builder.setMessage("ِError in server connection. " + this.code)
				.setCancelable(false)
				.setPositiveButton("بازگشت", new ActivityStatusListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();

	}
}
