/*
 * Handles the button of the dialog built by ResearchEquipmentErrorRunnable: it cancels the dialog
 * and then finishes the activity reached through the task.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchEquipmentErrorListener implements DialogInterface.OnClickListener {

	final ResearchEquipmentErrorRunnable runnable;

	ResearchEquipmentErrorListener(ResearchEquipmentErrorRunnable runnable){
		this.runnable = runnable;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        runnable.task.activity.finish();
    } 
}
