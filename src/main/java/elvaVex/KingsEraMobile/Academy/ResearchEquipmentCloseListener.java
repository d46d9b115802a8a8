/*
 * Handles the negative button of the research list's connection-failure dialog: it closes the
 * dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchEquipmentCloseListener implements DialogInterface.OnClickListener{
	
	final ResearchEquipmentRetryRunnable runnable;

	ResearchEquipmentCloseListener(ResearchEquipmentRetryRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}

}
