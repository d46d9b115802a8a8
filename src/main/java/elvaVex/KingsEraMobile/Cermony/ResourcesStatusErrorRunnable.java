/*
 * Shows a non-cancelable error dialog when the resources request returns a status other than 200.
 * The code is appended to a fixed message, so a 503 status ends the text with 503. Its single
 * button finishes the activity.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResourcesStatusErrorRunnable implements Runnable {

	final ResourcesLoadTask task;
	private final int statusCode;

	ResourcesStatusErrorRunnable(ResourcesLoadTask task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("\u0650Error in server connection. " + statusCode)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ResourcesStatusErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
