/*
 * Dialog button handler tied to a RetryConnectionRunnable: on click it cancels the dialog, then
 * finishes the activity reached through that runnable's task.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final RetryConnectionRunnable owner;
	ExitDialogClickListener(RetryConnectionRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
