/*
 * Button handler for ServerErrorDialogRunnable2: it cancels the dialog, then finishes the
 * BuildingListActivity of the fetch that got the bad status.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ServerErrorOkListener2 implements DialogInterface.OnClickListener  {
	final ServerErrorDialogRunnable2 owner;
	
	ServerErrorOkListener2(ServerErrorDialogRunnable2 owner){
		this.owner=owner;
	}
	
	public void onClick(final DialogInterface dialog, int id) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
