/*
 * Button of the upgrade result-error dialog; it only closes the dialog and leaves the activity and
 * its list as they are.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class DismissUpgradeErrorListener implements DialogInterface.OnClickListener {
    final ShowUpgradeResultErrorRunnable runnable;

	DismissUpgradeErrorListener(ShowUpgradeResultErrorRunnable runnable) {
	this.runnable = runnable;
    }

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	    }

}
