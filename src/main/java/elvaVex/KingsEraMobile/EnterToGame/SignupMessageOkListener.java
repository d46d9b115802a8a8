/*
 * Button handler for SignupMessageRunnable's dialog; it only cancels the dialog, so the user stays
 * on the signup screen.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignupMessageOkListener implements DialogInterface.OnClickListener {
	final SignupMessageRunnable owner;

	SignupMessageOkListener(SignupMessageRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
