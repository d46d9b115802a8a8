/*
 * Shows, on the UI thread, a non-cancelable error dialog for a captcha the server rejected. Its
 * single button goes to CaptchaErrorFinishListener, which lets the user try a fresh captcha.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

class CaptchaErrorDialogRunnable implements Runnable {
	final CaptchaValidationTask task;

	CaptchaErrorDialogRunnable(CaptchaValidationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(
				task.activity);
		builder1.setTitle("خطا");
		// CaptchaValidationTask sets pendingAnswer to the server's message just before it posts
		// this runnable.
		builder1.setMessage(task.activity.pendingAnswer)
				.setCancelable(false)
				.setPositiveButton(
						"بازگشت",
						new CaptchaErrorFinishListener(this));

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
