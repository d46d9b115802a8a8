/*
 * Handles the positive button of RetryRequestRunnable's dialog. It cancels the dialog and starts a
 * new CompleteArmyResearchTask for the same activity, leaving retryCount unchanged.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final RetryRequestRunnable parent;

	RetryClickListener(RetryRequestRunnable parent) {
		this.parent = parent;

	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new CompleteArmyResearchTask(this.parent.task.activity).execute(new Void[0]);

	}
}
