/*
 * Button handler for ErrorDialogRunnable2's dialog: it cancels the dialog, then finishes the
 * BuildingListActivity held by the task that reported the error.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishOnOkListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable2 owner;
	
	FinishOnOkListener(ErrorDialogRunnable2 owner){
		this.owner=owner;
	}
	
	public void onClick(final DialogInterface dialog, int id) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
