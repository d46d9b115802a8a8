/*
 * Shows, on the UI thread, a non-cancelable dialog for a failed captcha check: a server-reported
 * error, a non-200 status or a connection failure. Its single button goes to
 * CaptchaFailFinishListener, which closes the screen.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

class CaptchaFailDialogRunnable implements Runnable {
	final CaptchaValidationTask task;

	CaptchaFailDialogRunnable(CaptchaValidationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(
				task.activity);
		builder1.setTitle("خطا");
		builder1.setMessage(task.activity.pendingAnswer)
				.setCancelable(false)
				.setPositiveButton(
						"بازگشت",
						new CaptchaFailFinishListener(this));

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
