/*
 * Button of the dialog showing ResponseErrorParser's text for a send; it cancels the dialog, then
 * finishes SendMessageActivity.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class FinishSendErrorClickListener implements DialogInterface.OnClickListener {
	final ShowSendStatusErrorRunnable runnable;

	FinishSendErrorClickListener(ShowSendStatusErrorRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
