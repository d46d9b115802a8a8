/*
 * Negative button of the retry prompt from CityConnectionRetryRunnable: it closes the prompt and
 * finishes the activity instead of loading the city details again.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CityExitClickListener implements
		DialogInterface.OnClickListener {
	final CityConnectionRetryRunnable runnable;

	CityExitClickListener(CityConnectionRetryRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
