/*
 * Handles a GetCityHeroesTask connection failure on the UI thread. While the activity's counter is
 * below 2 it raises the counter and starts a new task; after that it asks whether to retry or
 * leave.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class HeroConnectionRetryRunnable implements Runnable {
	final GetCityHeroesTask task;

	HeroConnectionRetryRunnable(GetCityHeroesTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// counter is shared by every hero task for this activity. From 0, two automatic retries
		// run before the dialog appears.
		if (task.activity.counter < 2) {
			task.activity.counter = task.activity.counter + 1;
			GetCityHeroesTask lt = new GetCityHeroesTask(task.activity);
			lt.execute();
		} else {
			try{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
				builder1.setTitle(R.string.txt_Error);
				builder1.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(
								R.string.txt_bale,
								new HeroRetryClickListener(this));
				builder1.setNegativeButton(
						R.string.txt_kheir,
						new HeroExitClickListener(this));

				AlertDialog alert11 = builder1.create();
				alert11.show();
			} catch (Exception o){

			}
		}
	}
}
