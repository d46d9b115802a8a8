/*
 * Closes the dialog that reports a non-200 sign-in status and finishes the verification activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignInStatusListener implements DialogInterface.OnClickListener {
	final SignInStatusRunnable runnable;

	SignInStatusListener(final SignInStatusRunnable signInStatusRunnable) {
		this.runnable = signInStatusRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.runnable.task.activity.finish();
	}
}
