/*
 * Dismisses the city-detail error dialog and finishes the activity, so an error reported by the
 * server ends the screen with no retry.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CityErrorFinishListener implements
		DialogInterface.OnClickListener {
	final CityErrorDialogRunnable runnable;

	CityErrorFinishListener(CityErrorDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
