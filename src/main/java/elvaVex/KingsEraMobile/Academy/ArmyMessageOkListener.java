/*
 * Handles the button on the army research success dialog: it closes the dialog, stops the
 * activity's ticker and starts a ResearchEquipmentTask2 to reload the equipment list.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ArmyMessageOkListener implements DialogInterface.OnClickListener {
    final ShowArmyMessageRunnable runnable;

	ArmyMessageOkListener(ShowArmyMessageRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.stopTicker();
		new ResearchEquipmentTask2(runnable.task.activity).execute();
	    }

}
