/*
 * Handles the button on the army error dialog: it closes the dialog and then finishes the activity
 * that ran the army research task.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ArmyErrorFinishListener implements DialogInterface.OnClickListener {
    final ShowArmyErrorMessageRunnable runnable;

	ArmyErrorFinishListener(ShowArmyErrorMessageRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	    }

}
