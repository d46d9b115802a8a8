/*
 * Dismisses the status dialog and finishes the activity held by the CaptchaLoadTask that posted
 * the error.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ServerErrorExitListener implements
		DialogInterface.OnClickListener {
	final ServerErrorRunnable owner;

	ServerErrorExitListener(ServerErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.holder.activity.finish();
	}
}
