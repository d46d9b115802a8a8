/*
 * Handles a GetCityDetailTask connection failure on the UI thread. Early failures silently start a
 * new task. Later failures show a dialog that asks whether to retry or leave.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityConnectionRetryRunnable implements Runnable {
	final GetCityDetailTask task;

	CityConnectionRetryRunnable(GetCityDetailTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// cityDetailCounter lives on the activity and is shared by every task started for it. From
		// 0, two automatic retries run (0 to 1, then 1 to 2), and the next failure shows the
		// dialog.
		if (task.activity.cityDetailCounter < 2) {
			task.activity.cityDetailCounter = task.activity.cityDetailCounter + 1;
			GetCityDetailTask lt = new GetCityDetailTask(task.activity);
			lt.execute();
		} else {
			try{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
				builder1.setTitle(R.string.txt_Error);
				builder1.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(
								R.string.txt_bale,
								new CityRetryClickListener(this));
				builder1.setNegativeButton(
						R.string.txt_kheir,
						new CityExitClickListener(this));

				AlertDialog alert11 = builder1.create();
				alert11.show();
			} catch (Exception o){

			}
		}
	}
}
