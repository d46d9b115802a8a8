/*
 * Shows a non-cancelable error dialog with the server's message or the exception text. Its only
 * button, txt_bazgasht, finishes the city list through ErrorDismissListener, so the user cannot
 * stay on the screen after an error.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable implements Runnable {

	final CityListLoader task;
	private final String message;

	ShowErrorRunnable(CityListLoader task, String message) {
		this.task = task;
		this.message = message;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ErrorDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

}
