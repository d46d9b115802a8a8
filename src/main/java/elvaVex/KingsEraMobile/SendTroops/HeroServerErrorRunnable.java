/*
 * Shows a non-cancelable dialog when a getCityHeroes reply has an HTTP status other than 200, with
 * the code added to a fixed message. Its button finishes the activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class HeroServerErrorRunnable implements Runnable {
	private final int status;
	final GetCityHeroesTask task;

	HeroServerErrorRunnable(GetCityHeroesTask task, int status) {
		this.task = task;
		this.status = status;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
		builder1.setTitle(R.string.txt_Error);
		// For example, status 404 gives a message ending in "connection. 404".
		builder1.setMessage("\u0650Error in server connection. " + status)
				.setCancelable(false)
				.setPositiveButton(
						R.string.txt_bazgasht,
						new HeroServerErrorFinishListener(this));

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
