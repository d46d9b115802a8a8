/*
 * Button handler for the rejected-captcha dialog: it closes the dialog, then asks the owning
 * CaptchaActivity to reload the captcha, so the screen stays open.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CaptchaErrorFinishListener implements
		DialogInterface.OnClickListener {
	final CaptchaErrorDialogRunnable runnable;

	CaptchaErrorFinishListener(CaptchaErrorDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.reloadCaptcha();
	}
}
