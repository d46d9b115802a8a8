/*
 * Button of the army result-error dialog; it only closes the dialog, so the activity stays open
 * and the user can try again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class DismissArmyErrorListener implements DialogInterface.OnClickListener {
    final ShowArmyResultErrorRunnable runnable;

	DismissArmyErrorListener(ShowArmyResultErrorRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	    }

}
