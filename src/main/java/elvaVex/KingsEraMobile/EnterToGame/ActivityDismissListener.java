/*
 * Handles the only button of the guest sign-up error dialog: it cancels the dialog, then dismisses
 * the owner's progress dialog if one exists.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnClickListener {
	final ActivityErrorRunnable runnable;

	ActivityDismissListener(final ActivityErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (this.runnable.task.owner.progressDialog != null)
			this.runnable.task.owner.progressDialog.dismiss();

	}
}
