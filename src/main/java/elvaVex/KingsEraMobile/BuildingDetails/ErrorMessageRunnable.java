/*
 * Shows a non-cancelable error dialog with the given message text. Its only button is handled by
 * ErrorFinishListener, which closes the screen. It builds a dialog, so it has to run on the UI
 * thread.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorMessageRunnable implements Runnable {
	final LoadBuildingDetailsTask task;
	private final String message;

	ErrorMessageRunnable(LoadBuildingDetailsTask a, String m) {
		task = a;
		message = m;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.owner.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ErrorFinishListener(this));
		builder.create().show();
	}
}
