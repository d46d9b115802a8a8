/*
 * Positive-button handler for ConnectTimeoutRunnable's dialog: it cancels the dialog and reruns
 * SignupTask for the same activity, leaving attemptCount as it is.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class RetryTimeoutClickListener implements DialogInterface.OnClickListener {
	final ConnectTimeoutRunnable owner;

	RetryTimeoutClickListener(ConnectTimeoutRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new SignupTask(owner.owner.owner).execute(new Void[0]);
	}
}
