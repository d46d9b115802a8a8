/*
 * Shows, on the UI thread, an error dialog for PrepareMessageTask with the given text. Because
 * setCancelable(false) blocks back-key dismissal, the only way out is the button, whose
 * CloseErrorListener finishes the send activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorDialogRunnable2 implements Runnable {
	final PrepareMessageTask task;
	private final String message;

	ShowErrorDialogRunnable2(PrepareMessageTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new CloseErrorListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
