/*
 * Handles the button of the dialog from ErrorDialogRunnable2 by cancelling the dialog, leaving the
 * activity open.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable2 owner;

	DismissClickListener(ErrorDialogRunnable2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
}
