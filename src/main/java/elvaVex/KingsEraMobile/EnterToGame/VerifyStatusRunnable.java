/*
 * Reports a non-200 HTTP status from the verification request in a non-cancelable dialog whose
 * button finishes the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class VerifyStatusRunnable implements Runnable {
	final VerifyTask task;
	private final int code;

	VerifyStatusRunnable(final VerifyTask task, final int code) {
		this.task = task;
		this.code = code;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		// The code is appended after the fixed text; for example, 500 ends the message with 500.
		builder.setMessage("ِError in server connection. " + this.code)
				.setCancelable(false)
				.setPositiveButton("بازگشت", new VerifyStatusListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
