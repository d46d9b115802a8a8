/*
 * Closes the HTTP-status error dialog and finishes the owning activity, so a non-200 reply during
 * guest sign-up ends that screen.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ActivityStatusListener implements DialogInterface.OnClickListener {

	final ActivityStatusRunnable runnable;

	ActivityStatusListener(final ActivityStatusRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.runnable.task.owner.finish();
	}
}
