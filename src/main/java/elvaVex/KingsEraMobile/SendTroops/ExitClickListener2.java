/*
 * Handles the negative button of the retry prompt by closing the dialog and finishing the activity
 * that owns the load task.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ExitClickListener2 implements DialogInterface.OnClickListener {
	final RetryConnectionRunnable owner;

	ExitClickListener2(RetryConnectionRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
