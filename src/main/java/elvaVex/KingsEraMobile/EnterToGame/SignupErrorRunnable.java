/*
 * Shows the server's rejection text in a dialog whose button closes the activity. The text comes
 * from the activity's pendingMessage, which SignupTask sets just before posting this runnable.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignupErrorRunnable implements Runnable {
	final SignupTask owner;

	SignupErrorRunnable(SignupTask owner) {
		this.owner = owner;
	}

	public void run() {
		AlertDialog.Builder userError = new AlertDialog.Builder(owner.owner);
		userError.setTitle("خطا");
		userError.setMessage(owner.owner.pendingMessage).setCancelable(false).setPositiveButton("بازگشت", new SignupErrorOkListener(this));
		userError.create().show();
	}
}
