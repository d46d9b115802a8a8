/*
 * Button handler of the dialog that ShowInboxErrorDialogRunnable shows when the server rejects an
 * inbox request. It closes the dialog and finishes the message activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class InboxErrorCloseListener implements DialogInterface.OnClickListener {
		final ShowInboxErrorDialogRunnable runnable;

		InboxErrorCloseListener(ShowInboxErrorDialogRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			runnable.task.activity.finish();
		}
}
