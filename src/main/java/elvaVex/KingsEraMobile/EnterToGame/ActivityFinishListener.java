/*
 * Button handler for the message dialog shown after a guest sign-up failure; it cancels the dialog
 * and finishes the owning activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnClickListener {
	final ActivityMessageRunnable runnable;

	ActivityFinishListener(final ActivityMessageRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.runnable.task.owner.finish();
	}
}
