/*
 * Handles the only button of SignupMessageDialog by cancelling the dialog and then finishing the
 * signup activity, which closes the screen.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignupMessageClickListener implements DialogInterface.OnClickListener {
	final SignupMessageDialog owner;

	
	SignupMessageClickListener(SignupMessageDialog messageDialog) {
		this.owner = messageDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.owner.task.activity.finish();
	}
}
