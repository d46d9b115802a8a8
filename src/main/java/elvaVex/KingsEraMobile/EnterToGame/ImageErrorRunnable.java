/*
 * Shows a non-cancelable error dialog for a CaptchaLoadTask, with the failing status code appended
 * to the message, for example 404. Its single button closes the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ImageErrorRunnable implements Runnable {
	private final int statusCode;
	final CaptchaLoadTask owner;

	ImageErrorRunnable(CaptchaLoadTask owner, int i) {
		this.owner = owner;
		this.statusCode = i;
	}

	public void run() {
		AlertDialog.Builder imageError = new AlertDialog.Builder(owner.owner);
		imageError.setTitle("خطا");
		imageError.setMessage("Error in server connection. " + this.statusCode).setCancelable(false).setPositiveButton("بازگشت", new ImageErrorOkListener(this));
		imageError.create().show();
	}
}
