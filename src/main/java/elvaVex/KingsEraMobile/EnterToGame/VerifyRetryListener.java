/*
 * Retry choice of the verification timeout dialog: it starts a new VerifyTask on the same activity
 * and leaves attemptCount unchanged, because an AsyncTask instance cannot execute twice.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerifyRetryListener implements DialogInterface.OnClickListener {
	final VerifyTimeoutRunnable runnable;

	VerifyRetryListener(final VerifyTimeoutRunnable verifyTimeoutRunnable) {
		this.runnable = verifyTimeoutRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new VerifyTask(this.runnable.task.activity)
				.execute(new Void[0]);
	}
}
