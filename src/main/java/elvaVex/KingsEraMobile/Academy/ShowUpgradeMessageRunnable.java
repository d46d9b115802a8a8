/*
 * Shows CompleteUpgradeTask's success text in an untitled, non-cancelable dialog; its button,
 * RetryCompleteUpgradeListener, closes it and reloads the equipment list.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeMessageRunnable implements Runnable {
    private final String message;
    final CompleteUpgradeTask task;

	ShowUpgradeMessageRunnable(CompleteUpgradeTask task,String message) {
	this.task = task;
	this.message = message;
    }

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("");
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new RetryCompleteUpgradeListener(this));
	
		AlertDialog alert = builder.create();
		alert.show();
	    }

}
