/*
 * Retry choice of the sign-in timeout dialog: it starts a new SignInTask on the same activity,
 * because an AsyncTask instance can execute only once. Unlike the automatic retry, it leaves
 * retryCount unchanged.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignInRetryListener implements DialogInterface.OnClickListener {
	final SignInTimeoutRunnable runnable;

	SignInRetryListener(final SignInTimeoutRunnable signInTimeoutRunnable) {
		this.runnable = signInTimeoutRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new SignInTask(this.runnable.task.activity)
				.execute(new Void[0]);
	}
}
