/*
 * Button handler for ServerCodeErrorRunnable's dialog: it cancels the dialog and finishes the
 * SabteNameActivity whose SignupTask received a non-200 status.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ServerCodeErrorOkListener implements DialogInterface.OnClickListener {
	final ServerCodeErrorRunnable owner;

	ServerCodeErrorOkListener(ServerCodeErrorRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.owner.finish();
	}
}
