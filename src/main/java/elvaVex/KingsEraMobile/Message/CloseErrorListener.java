/*
 * Positive button of the prepare error dialog: it cancels the dialog and then finishes
 * SendMessageActivity, reached through the runnable's task.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class CloseErrorListener implements DialogInterface.OnClickListener {
	final ShowErrorDialogRunnable2 dialogRunnable;

	CloseErrorListener(ShowErrorDialogRunnable2 dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		dialogRunnable.task.activity.finish();
	}
}
