/*
 * Shows a non-cancelable error dialog when StartCeremonyTask gets an unexpected return code. The
 * code is appended to a fixed message, so 500 ends the text with 500. Its only button closes the
 * activity through ServerErrorFinishListener.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable implements Runnable {

	final StartCeremonyTask task;
	private final int returnCode;

	ServerErrorRunnable(StartCeremonyTask task, int returnCode) {
		this.task = task;
		this.returnCode = returnCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("\u0650Error in server connection. " + returnCode)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ServerErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
