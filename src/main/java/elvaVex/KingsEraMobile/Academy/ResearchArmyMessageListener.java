/*
 * Handles the button of the Research_army success dialog: it cancels the dialog and runs a
 * ResearchEquipmentTask to fetch the research list again for the same activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchArmyMessageListener implements DialogInterface.OnClickListener {
	
	final ResearchArmyMessageRunnable runnable;

	ResearchArmyMessageListener (ResearchArmyMessageRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ResearchEquipmentTask(runnable.task.activity).execute();
	}
}
