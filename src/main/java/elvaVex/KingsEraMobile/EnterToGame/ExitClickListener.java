/*
 * Dialog button handler tied to a ServerErrorDialogRunnable: it cancels the dialog and finishes
 * the activity held by that runnable's task.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final ServerErrorDialogRunnable owner;

	ExitClickListener(ServerErrorDialogRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
