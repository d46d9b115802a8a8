/*
 * Shows the error text from the getCityHeroes reply in a non-cancelable dialog. Its single button
 * goes to ErrorDialogFinishListener, which finishes the activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable implements Runnable {
	private final String errorState;
	final GetCityHeroesTask task;

	ErrorDialogRunnable(GetCityHeroesTask task, String errorState) {
		this.task = task;
		// errorState is the value parseResultMessage returned, which is any string other than
		// "No".
		this.errorState = errorState;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
		builder1.setTitle(R.string.txt_Error);
		builder1.setMessage(errorState)
				.setCancelable(false)
				.setPositiveButton(
						R.string.txt_bazgasht,
						new ErrorDialogFinishListener(this));

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
