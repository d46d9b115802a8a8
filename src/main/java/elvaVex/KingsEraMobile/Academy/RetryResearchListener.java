/*
 * Positive button of the research retry dialog: it closes the dialog and starts a new
 * ResearchEquipmentTask2 to load the list again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryResearchListener implements DialogInterface.OnClickListener {
    final RetryResearchRunnable runnable;

	RetryResearchListener(RetryResearchRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new ResearchEquipmentTask2(runnable.task.activity).execute();
	    }

}
