/*
 * Shows the server's refusal text in a non-cancelable dialog whose button is handled by
 * SignInErrorListener. SignInTask stores that text in pendingMessage before posting this runnable.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignInErrorRunnable implements Runnable {
	final SignInTask task;

	SignInErrorRunnable(final SignInTask task) {
		this.task = task;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		builder.setMessage(this.task.activity.pendingMessage).setCancelable(false)
				.setPositiveButton("بازگشت", new SignInErrorListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
