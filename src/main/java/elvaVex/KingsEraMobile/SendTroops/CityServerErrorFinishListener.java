/*
 * Closes the HTTP status dialog from CityServerErrorRunnable and finishes the activity, ending the
 * screen after a non-200 cityDetail reply.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CityServerErrorFinishListener implements
		DialogInterface.OnClickListener {
	final CityServerErrorRunnable runnable;

	CityServerErrorFinishListener(CityServerErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
