/*
 * Shows a message from VerifyTask, either parsed from the server reply or a fixed connection-error
 * text, in a non-cancelable dialog. The dialog closes without leaving the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class VerifyMessageRunnable implements Runnable {
	final VerifyTask task;
	private final String message;

	VerifyMessageRunnable(final VerifyTask task, final String message) {
		this.task = task;
		this.message = message;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		builder.setMessage(this.message).setCancelable(false)
				.setPositiveButton("بازگشت", new VerifyMessageListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
