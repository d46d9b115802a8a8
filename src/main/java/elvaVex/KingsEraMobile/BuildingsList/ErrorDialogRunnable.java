/*
 * Builds and shows a non-cancelable error dialog with the given message, so only its button closes
 * it, and that button finishes the activity through ErrorClickListener. BuildingsLoadTask posts it
 * to the UI thread.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable implements Runnable {
	final BuildingsLoadTask task;
	private final String message;

	ErrorDialogRunnable(BuildingsLoadTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ErrorClickListener(this));
		AlertDialog alert = builder.create();

		alert.show();
	}

}
