/*
 * Negative-button handler for ConnectTimeoutRunnable's dialog: it cancels the dialog, then
 * finishes the SabteNameActivity that the failed SignupTask belongs to.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class CloseTimeoutClickListener implements DialogInterface.OnClickListener {
	final ConnectTimeoutRunnable owner;

	CloseTimeoutClickListener(ConnectTimeoutRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.owner.finish();
	}
}
