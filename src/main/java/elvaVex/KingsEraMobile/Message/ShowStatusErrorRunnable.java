package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Reports a non-200 status from PrepareMessageTask as the fixed phrase plus the code, for example
 * "Error in server connection. 404". The dialog cannot be cancelled, and its button finishes the
 * activity; on this path no recipient lists were built.
 */
class ShowStatusErrorRunnable implements Runnable {
	final PrepareMessageTask task;
	private final int statusCode;

	ShowStatusErrorRunnable(PrepareMessageTask task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(
				"Error in server connection. " + statusCode)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new CloseStatusErrorListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
