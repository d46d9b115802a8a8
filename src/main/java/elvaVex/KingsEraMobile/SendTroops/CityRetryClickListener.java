/*
 * Positive button of the retry prompt: it closes the prompt and starts a new GetCityDetailTask.
 * cityDetailCounter is not reset, so another failure brings the prompt straight back.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CityRetryClickListener implements
		DialogInterface.OnClickListener {
	final CityConnectionRetryRunnable runnable;

	CityRetryClickListener(CityConnectionRetryRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		GetCityDetailTask ct = new GetCityDetailTask(runnable.task.activity);
		ct.execute();
	}
}
