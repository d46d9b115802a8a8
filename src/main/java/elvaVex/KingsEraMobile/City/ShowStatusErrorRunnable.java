/*
 * Shows a non-cancelable dialog for a non-200 reply with the status code appended; for example,
 * 503 gives "Error in server connection. 503". Its txt_bazgasht button finishes the activity
 * through StatusErrorDismissListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowStatusErrorRunnable implements Runnable {

	final CityListLoader task;
	private final int statusCode;

	ShowStatusErrorRunnable(CityListLoader task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("Error in server connection. " + statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,
				new StatusErrorDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

}
