/*
 * Handles the positive button of the research list's connection-failure dialog: it closes the
 * dialog and starts a new ResearchEquipmentTask to fetch the list again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchEquipmentRetryListener implements DialogInterface.OnClickListener {
	
	final ResearchEquipmentRetryRunnable runnable;

	ResearchEquipmentRetryListener(ResearchEquipmentRetryRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ResearchEquipmentTask(runnable.task.activity).execute();
	}
}
