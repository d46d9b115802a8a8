/*
 * Shows a non-cancelable dialog when a CaptchaLoadTask reply has a status other than 200, with the
 * code added to the message. Its single button, through ServerErrorExitListener, finishes the
 * activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

class ServerErrorRunnable implements Runnable {
	private final int status;
	final CaptchaLoadTask holder;

	ServerErrorRunnable(CaptchaLoadTask holder, int status) {
		this.holder = holder;
		this.status = status;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(
				holder.activity);
		// The title and the button text are literal strings here, not string resources.
		builder1.setTitle("خطا");
		builder1.setMessage("\u0650Error in server connection. " + status)
				.setCancelable(false)
				.setPositiveButton(
						"بازگشت",
						new ServerErrorExitListener(this));

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
