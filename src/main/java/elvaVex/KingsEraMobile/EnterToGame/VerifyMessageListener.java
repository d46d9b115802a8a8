/*
 * Only cancels the verification message dialog; the verification activity and its state are left
 * as they are.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerifyMessageListener implements DialogInterface.OnClickListener {
	final VerifyMessageRunnable runnable;

	VerifyMessageListener(final VerifyMessageRunnable verifyMessageRunnable) {
		this.runnable = verifyMessageRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
