/*
 * Runs on the UI thread to show a non-cancelable error dialog for a failed resource load. The
 * message is either the server's error code or an exception's text. Its only button closes the
 * dialog and finishes the activity through ResourcesErrorFinishListener.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResourcesErrorRunnable implements Runnable {

	final ResourcesLoadTask task;
	private final String errMessage;

	ResourcesErrorRunnable(ResourcesLoadTask task, String errMessage) {
		this.task = task;
		this.errMessage = errMessage;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(errMessage)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ResourcesErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
