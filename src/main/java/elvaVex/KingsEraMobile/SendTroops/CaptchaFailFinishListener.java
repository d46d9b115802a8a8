/*
 * Button handler for the captcha failure dialog: it dismisses the dialog, then finishes
 * CaptchaActivity instead of offering another attempt.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CaptchaFailFinishListener implements
		DialogInterface.OnClickListener {
	final CaptchaFailDialogRunnable runnable;

	CaptchaFailFinishListener(CaptchaFailDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
