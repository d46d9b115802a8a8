/*
 * Handles the button of the HTTP status error dialog for the research list: it cancels the dialog
 * and finishes the activity, with no retry.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchEquipmentStatusErrorListener implements DialogInterface.OnClickListener {
	
	final ResearchEquipmentStatusErrorRunnable runnable;

	ResearchEquipmentStatusErrorListener(ResearchEquipmentStatusErrorRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
};
