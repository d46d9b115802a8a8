/*
 * Dialog button handler that just cancels its dialog, leaving the VerificationActivity it was
 * created with open.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerificationDismissListener implements DialogInterface.OnClickListener {
	final VerificationActivity owner;

	VerificationDismissListener(VerificationActivity activity) {
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
