/*
 * Button of the dialog that reports a send HTTP status; it cancels the dialog and then finishes
 * SendMessageActivity.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class FinishHttpErrorClickListener implements DialogInterface.OnClickListener {
	final ShowSendHttpErrorRunnable runnable;

	FinishHttpErrorClickListener(ShowSendHttpErrorRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
