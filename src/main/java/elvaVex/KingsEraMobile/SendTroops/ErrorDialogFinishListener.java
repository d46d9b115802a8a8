/*
 * Closes the hero-load error dialog and finishes the activity, so an error reported in the
 * getCityHeroes reply ends the screen.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ErrorDialogFinishListener implements
		DialogInterface.OnClickListener {
	final ErrorDialogRunnable runnable;

	ErrorDialogFinishListener(ErrorDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
