/*
 * Cancels the server message dialog, then dismisses the loading dialog that the click listener
 * opened, leaving the screen open for another attempt.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class ServerMessageDismissListener implements DialogInterface.OnClickListener {
	final ServerMessageDialogRunnable runnable;
	ServerMessageDismissListener(ServerMessageDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.loadingDialog.dismiss();
	}
}
