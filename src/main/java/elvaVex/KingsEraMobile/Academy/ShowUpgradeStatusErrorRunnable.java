/*
 * Shows the HTTP status of a non-200 upgrade reply after a fixed text, so a 404 ends the message
 * with 404; its button, StatusErrorFinishListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeStatusErrorRunnable implements Runnable {
    private final int statusCode;
    final CompleteUpgradeTask task;

	ShowUpgradeStatusErrorRunnable(CompleteUpgradeTask task,int statusCode) {
	this.task = task;
	this.statusCode = statusCode;
    }

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("\u0650Error in server connection. " + statusCode)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new StatusErrorFinishListener(this));
	
		AlertDialog alert = builder.create();
		alert.show();
	    }

}
