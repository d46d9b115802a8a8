/*
 * Negative-button handler of the verification timeout dialog: it cancels the dialog and finishes
 * the verification activity instead of retrying.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerifyExitListener implements DialogInterface.OnClickListener {
	final VerifyTimeoutRunnable runnable;

	VerifyExitListener(final VerifyTimeoutRunnable verifyTimeoutRunnable) {
		this.runnable = verifyTimeoutRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.runnable.task.activity.finish();
	}
}
