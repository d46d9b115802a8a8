/*
 * Shows, on the UI thread, a non-cancelable dialog with the HTTP status a VerificationTask
 * received appended to the message, for example 404. Its only button finishes the
 * SabteNameActivity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class VerificationErrorRunnable implements Runnable {
	private final int statusCode;
	final VerificationTask owner;

	VerificationErrorRunnable(VerificationTask owner, int i) {
		this.owner = owner;
		this.statusCode = i;
	}

	public void run() {
		AlertDialog.Builder ErrorAlert = new AlertDialog.Builder(owner.owner);
		ErrorAlert.setTitle("خطا");
		ErrorAlert.setMessage("ِError in server connection. " + this.statusCode).setCancelable(false).setPositiveButton("بازگشت", new VerificationErrorOkListener(this));
		ErrorAlert.create().show();
	}
}
