/*
 * Success dialog button: it cancels the dialog and clears the content, recipient name and title
 * fields. recipientName and recipientType on the activity keep their last values.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ResetFormClickListener implements DialogInterface.OnClickListener {
	final ShowSendSuccessRunnable runnable;

	ResetFormClickListener(ShowSendSuccessRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.contentEdit.setText("");
		runnable.task.activity.mokhatabNameEdit.setText("");
		runnable.task.activity.titleEdit.setText("");
	}
}
