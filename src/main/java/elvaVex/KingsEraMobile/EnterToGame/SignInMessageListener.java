/*
 * Only cancels the message dialog, so after a server-reported sign-in error the activity and any
 * progress dialog stay as they were.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignInMessageListener implements DialogInterface.OnClickListener {
	final SignInMessageRunnable runnable;

	SignInMessageListener(final SignInMessageRunnable signInMessageRunnable) {
		this.runnable = signInMessageRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
