/*
 * Closes the server-error dialog, then finishes the activity held by the VerifyDeviceTask that
 * ServerErrorDialog was built for.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ServerErrorExitListener implements DialogInterface.OnClickListener {

	final ServerErrorDialog owner;

	
	ServerErrorExitListener(ServerErrorDialog errorDialog) {
		this.owner = errorDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.owner.task.owner.finish();
	}
}
