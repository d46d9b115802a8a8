/*
 * Shows the error text from a cityDetail reply in a non-cancelable dialog. Its single button goes
 * to CityErrorFinishListener, which closes the activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityErrorDialogRunnable implements Runnable {
	private final String errorState;
	final GetCityDetailTask task;

	CityErrorDialogRunnable(GetCityDetailTask task, String errorState) {
		this.task = task;
		// errorState holds the string returned by ResponseErrorParser.parseResultMessage, which is
		// any value other than "No".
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
						new CityErrorFinishListener(this));

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
