/*
 * Displays the error string that ResponseErrorParser extracted from a SignupTask response. Unlike
 * the other signup error dialogs, its button only closes the dialog and leaves the activity open.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignupMessageRunnable implements Runnable {
	private final String message;
	final SignupTask owner;

	SignupMessageRunnable(SignupTask owner, String s) {
		this.owner = owner;
		this.message = s;
	}

	public void run() {
		AlertDialog.Builder messError = new AlertDialog.Builder(owner.owner);
		messError.setTitle("خطا");
		messError.setMessage(this.message).setCancelable(false).setPositiveButton("بازگشت", new SignupMessageOkListener(this));
		messError.create().show();
	}
}
