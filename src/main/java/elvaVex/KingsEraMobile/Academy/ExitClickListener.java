/*
 * Handles the negative button of RetryRequestRunnable's dialog. It cancels the dialog and finishes
 * the activity held by that runnable's task.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final RetryRequestRunnable parent;

	ExitClickListener(RetryRequestRunnable parent) {
		this.parent = parent;

	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.parent.task.activity.finish();
	
	}
}
