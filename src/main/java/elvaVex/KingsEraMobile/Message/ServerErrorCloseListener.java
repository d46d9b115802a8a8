/*
 * Button handler of the dialog that ShowServerErrorRunnable shows for a non-200 delete response.
 * It closes the dialog and finishes the message activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ServerErrorCloseListener implements DialogInterface.OnClickListener {
		final ShowServerErrorRunnable runnable;

		ServerErrorCloseListener(ShowServerErrorRunnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			runnable.task.activity.finish();
		}
}
