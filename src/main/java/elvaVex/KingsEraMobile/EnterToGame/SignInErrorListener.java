/*
 * Closes the sign-in error dialog and then the activity's progress dialog, without finishing the
 * verification activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignInErrorListener implements DialogInterface.OnClickListener {
	final SignInErrorRunnable runnable;

	SignInErrorListener(final SignInErrorRunnable signInErrorLlunnable) {
		this.runnable = signInErrorLlunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.runnable.task.activity.progressDialog.dismiss();
	}
}
