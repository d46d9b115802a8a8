/*
 * Button handler for SignupErrorRunnable's dialog: it cancels the dialog, dismisses the activity's
 * progressDialog, then finishes the activity, in that order.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignupErrorOkListener implements DialogInterface.OnClickListener {
	final SignupErrorRunnable owner;

	SignupErrorOkListener(SignupErrorRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.owner.progressDialog.dismiss();
		owner.owner.owner.finish();
	}
}
