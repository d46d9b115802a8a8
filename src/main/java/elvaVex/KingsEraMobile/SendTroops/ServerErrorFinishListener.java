/*
 * Button handler for ServerErrorDialog that closes the alert and finishes the activity of that
 * dialog's CampaignListTask.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ServerErrorFinishListener implements
		DialogInterface.OnClickListener {

	ServerErrorFinishListener(ServerErrorDialog aThis) {
		owner = aThis;
	}
	final ServerErrorDialog owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.activity.finish();
	}
}
