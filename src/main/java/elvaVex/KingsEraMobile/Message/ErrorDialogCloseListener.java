/*
 * Button handler of the dialog that ShowErrorDialogRunnable shows for a rejected delete. It closes
 * the dialog and finishes the message activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ErrorDialogCloseListener implements DialogInterface.OnClickListener {
		final ShowErrorDialogRunnable runnable;

		ErrorDialogCloseListener(ShowErrorDialogRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			runnable.task.activity.finish();
		}
}
