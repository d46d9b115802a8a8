/*
 * Button of the prepare HTTP-status error dialog: it cancels the dialog, then finishes
 * SendMessageActivity through the runnable's task.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class CloseStatusErrorListener implements DialogInterface.OnClickListener {
	final ShowStatusErrorRunnable runnable;

	CloseStatusErrorListener(ShowStatusErrorRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
