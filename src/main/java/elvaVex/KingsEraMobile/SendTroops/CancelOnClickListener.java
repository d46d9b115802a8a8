/*
 * Button handler for ServerMessageDialog's alert that only cancels the clicked dialog and leaves
 * the activity running.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CancelOnClickListener implements
		DialogInterface.OnClickListener {

	CancelOnClickListener(ServerMessageDialog aThis) {
		owner = aThis;
	}
	final ServerMessageDialog owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
