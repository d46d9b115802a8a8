/*
 * Closes the dialog that reports a non-200 verification status and finishes the verification
 * activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerifyStatusListener implements DialogInterface.OnClickListener {
	final VerifyStatusRunnable runnable;

	VerifyStatusListener(final VerifyStatusRunnable verifyStatusRunnable) {
		this.runnable = verifyStatusRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.runnable.task.activity.finish();
	}
}
