/*
 * Handles the button of the HTTP-status error dialog by cancelling the dialog and finishing the
 * activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ServerErrorFinishListener2 implements DialogInterface.OnClickListener {
	final ServerErrorRunnable2 owner;

	ServerErrorFinishListener2(ServerErrorRunnable2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
