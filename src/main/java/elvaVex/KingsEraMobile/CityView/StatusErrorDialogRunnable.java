/*
 * Shows a non-cancelable dialog that reports a non-200 HTTP status from CityViewLoadTask; its only
 * button finishes the activity through StatusErrorDialogClickListener.
 */
package elvaVex.KingsEraMobile.CityView;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class StatusErrorDialogRunnable implements Runnable {
	final CityViewLoadTask task;
	/**
	 * The HTTP status appended to the fixed message, so a 503 response ends the text with
	 * "connection. 503".
	 */
	private final int status;

	StatusErrorDialogRunnable(CityViewLoadTask loadTask, int i) {
		task = loadTask;
		status=i;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(
				"ِError in server connection. " + status)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,new StatusErrorDialogClickListener(this)
						);
		AlertDialog alert11 = builder.create();
		alert11.show();
	}
}
