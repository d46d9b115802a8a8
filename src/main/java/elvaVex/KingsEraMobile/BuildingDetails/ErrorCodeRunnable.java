/*
 * Builds and shows an error dialog whose message ends with the numeric code it was given. The
 * dialog cannot be cancelled, so its single button is the only way out, and
 * ErrorCodeFinishListener then closes the screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorCodeRunnable implements Runnable {
	final LoadBuildingDetailsTask task;
	private final int code;

	ErrorCodeRunnable(LoadBuildingDetailsTask a, int c) {
		task = a;
		code = c;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.owner.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder
				.setMessage("\u0650Error in server connection. " + code)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ErrorCodeFinishListener(this));
		builder.create().show();
	}
}
