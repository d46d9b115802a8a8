/*
 * Shows, on the UI thread, a non-cancelable dialog with the HTTP status that SignupTask received
 * appended to the message, for example 503. Its only button finishes the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ServerCodeErrorRunnable implements Runnable {
	private final int statusCode;
	final SignupTask owner;

	ServerCodeErrorRunnable(SignupTask owner, int i) {
		this.owner = owner;
		this.statusCode = i;
	}

	public void run() {
		AlertDialog.Builder codeError = new AlertDialog.Builder(owner.owner);
		codeError.setTitle("خطا");
		codeError.setMessage("ِError in server connection. " + this.statusCode).setCancelable(false).setPositiveButton("بازگشت", new ServerCodeErrorOkListener(this));
		codeError.create().show();
	}
}
