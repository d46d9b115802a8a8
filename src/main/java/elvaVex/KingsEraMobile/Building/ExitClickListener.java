/*
 * Negative button of RetryRunnable3's connection-failure dialog: it cancels the dialog and
 * finishes the activity whose fetch failed.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final RetryRunnable3 owner;
	
	ExitClickListener(RetryRunnable3 owner){
		this.owner=owner;
	}
	
	public void onClick(final DialogInterface dialog, int id) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
