/*
 * Closes CaptchaActivity's loading dialog on the UI thread. The null check lets it run even when
 * no dialog was created.
 */
package elvaVex.KingsEraMobile.SendTroops;

class DismissProgressRunnable implements Runnable {
	final CaptchaValidationTask task;

	DismissProgressRunnable(CaptchaValidationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (null != task.activity.loadingDialog) {
			task.activity.loadingDialog.dismiss();
		}
	}
}
