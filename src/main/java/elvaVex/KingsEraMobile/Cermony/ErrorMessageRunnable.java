/*
 * Shows a non-cancelable error dialog carrying a message from StartCeremonyTask, so the back key
 * cannot dismiss it. Its only button goes to ErrorFinishListener, which closes the activity.
 * Because it builds a dialog, it must run on the UI thread.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorMessageRunnable implements Runnable {

	final StartCeremonyTask task;
	private final String errMessage;

	ErrorMessageRunnable(StartCeremonyTask task, String errMessage) {
		this.task = task;
		this.errMessage = errMessage;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(errMessage)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
