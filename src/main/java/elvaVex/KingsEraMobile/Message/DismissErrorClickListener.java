/*
 * Button of the send error dialog: it closes the dialog and, unlike the other error buttons,
 * leaves SendMessageActivity and its form open.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class DismissErrorClickListener implements DialogInterface.OnClickListener {
	final ShowSendErrorRunnable runnable;

	DismissErrorClickListener(ShowSendErrorRunnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
