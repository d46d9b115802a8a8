/*
 * Retry choice of the guest timeout dialog: it cancels the dialog and starts a fresh
 * GuestSignupTask for the same owner, because an AsyncTask instance can execute only once.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ActivityRetryListener implements DialogInterface.OnClickListener {
	final ActivityTimeoutRunnable runnable;

	ActivityRetryListener(final ActivityTimeoutRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		new GuestSignupTask(this.runnable.task.owner)
				.execute(new Void[0]);
	}
}
