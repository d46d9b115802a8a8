/*
 * Button handler of the dialog shown for a non-200 inbox response. It closes the dialog and
 * finishes the message activity, so the screen exits.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class InboxServerErrorCloseListener implements DialogInterface.OnClickListener {
		final ShowInboxServerErrorRunnable runnable;

		InboxServerErrorCloseListener(ShowInboxServerErrorRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			runnable.task.activity.finish();
		}
}
