/*
 * Positive-button handler for VerificationTimeoutRunnable's dialog: it cancels the dialog and
 * starts a new VerificationTask for the same activity, leaving numFailedLogins unchanged.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerificationRetryClickListener implements DialogInterface.OnClickListener {
	final VerificationTimeoutRunnable owner;

	VerificationRetryClickListener(VerificationTimeoutRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new VerificationTask(owner.owner.owner).execute(new Void[0]);
	}
}
