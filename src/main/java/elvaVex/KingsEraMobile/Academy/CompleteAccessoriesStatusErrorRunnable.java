/*
 * Reports a non-200 HTTP status from the completeUpgradeAccessoriesResearch call in an error
 * dialog that cannot be dismissed with back. Its single button finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteAccessoriesStatusErrorRunnable implements Runnable{

	final CompleteAccessoriesResearchTask task;

	/**
	 * The status code is appended to the fixed text as it is; for example, 500 produces a message
	 * ending in "connection. 500".
	 */
	private final int statusCode;
	
	CompleteAccessoriesStatusErrorRunnable(CompleteAccessoriesResearchTask task, int statusCode){
		this.task = task;
		this.statusCode = statusCode;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
		alertDialogBuilder.setTitle(R.string.txt_Error);

		alertDialogBuilder
				.setMessage("\u0650Error in server connection. " + statusCode)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new CompleteAccessoriesStatusErrorListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
