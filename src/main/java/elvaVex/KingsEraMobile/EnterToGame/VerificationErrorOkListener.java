/*
 * Button handler for VerificationErrorRunnable's dialog: it cancels the dialog and finishes the
 * SabteNameActivity whose VerificationTask received a non-200 status.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerificationErrorOkListener implements DialogInterface.OnClickListener {
	final VerificationErrorRunnable owner;

	VerificationErrorOkListener(VerificationErrorRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.owner.finish();
	}
}
