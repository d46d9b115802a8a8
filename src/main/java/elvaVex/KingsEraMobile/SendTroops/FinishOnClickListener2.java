/*
 * Handles the button of ErrorMessageRunnable's dialog by cancelling the dialog, then finishing the
 * activity reached through the owning load task.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {
	final ErrorMessageRunnable owner;

	FinishOnClickListener2(ErrorMessageRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
