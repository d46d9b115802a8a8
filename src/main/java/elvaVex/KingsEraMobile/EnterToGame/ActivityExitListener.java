/*
 * Negative-button handler of the guest sign-up timeout dialog: it cancels the dialog and finishes
 * the owning activity instead of retrying.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ActivityExitListener implements DialogInterface.OnClickListener {
	final ActivityTimeoutRunnable runnable;

	ActivityExitListener(final ActivityTimeoutRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.runnable.task.owner.finish();
	}
}
