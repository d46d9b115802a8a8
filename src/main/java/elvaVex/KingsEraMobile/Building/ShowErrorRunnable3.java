/*
 * Shows, on the UI thread, a non-cancelable error dialog with the given text: either the server's
 * error message or an exception's toString. Its single button ends the activity through
 * DismissErrorListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable3 implements Runnable {
	final ResourcesLoadTask loadTask;
	ShowErrorRunnable3(ResourcesLoadTask task, String errm) {
		loadTask=task;
		this.message=errm;
	}

	private final String message;

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(loadTask.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new DismissErrorListener(ShowErrorRunnable3.this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
