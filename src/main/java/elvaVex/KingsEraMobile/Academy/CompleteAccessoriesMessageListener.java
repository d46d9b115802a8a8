/*
 * Handles the button of the success dialog after completing accessories research: it cancels the
 * dialog and starts a ResearchEquipmentTask so the research list is fetched again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteAccessoriesMessageListener implements DialogInterface.OnClickListener {
	
	final CompleteAccessoriesMessageRunnable runnable;

	CompleteAccessoriesMessageListener(CompleteAccessoriesMessageRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ResearchEquipmentTask(runnable.task.activity).execute();
	}
}
