/*
 * Shows an error text from CompleteUpgradeTask in a non-cancelable dialog on the UI thread; its
 * button, ErrorMessageFinishListener, closes it and finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeErrorMessageRunnable implements Runnable {
    private final String message;
    final CompleteUpgradeTask task;

	ShowUpgradeErrorMessageRunnable(CompleteUpgradeTask task,String message) {
	this.task = task;
	this.message = message;
    }

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new ErrorMessageFinishListener(this));
	
		AlertDialog alert = builder.create();
		alert.show();
	    }

}
