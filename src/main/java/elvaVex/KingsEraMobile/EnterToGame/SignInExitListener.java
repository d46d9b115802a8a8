/*
 * Negative-button handler of the sign-in timeout dialog: it cancels the dialog and finishes the
 * verification activity instead of retrying.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignInExitListener implements DialogInterface.OnClickListener {
	final SignInTimeoutRunnable runnable;

	SignInExitListener(final SignInTimeoutRunnable signInTimeoutRunnable) {
		this.runnable = signInTimeoutRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.runnable.task.activity.finish();
	}
}
