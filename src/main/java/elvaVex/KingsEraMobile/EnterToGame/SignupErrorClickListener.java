/*
 * Button handler of SignupErrorDialog: it cancels the dialog and dismisses the activity's progress
 * dialog, leaving the signup screen open for another attempt.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignupErrorClickListener implements DialogInterface.OnClickListener {
	final SignupErrorDialog owner;


	SignupErrorClickListener(SignupErrorDialog errorDialog) { 
		owner = errorDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.owner.task.activity.progressDialog.dismiss();
	}
}
