/*
 * Displays the message_i18n text of a successful completeUpgradeAccessoriesResearch reply in an
 * untitled dialog that cannot be dismissed with back. Pressing its button refreshes the research
 * list through CompleteAccessoriesMessageListener.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteAccessoriesMessageRunnable implements Runnable{

	/**
	 * Kept so run() and the listener can reach the activity through task.activity.
	 */
	final CompleteAccessoriesResearchTask task;

	private final String message;
	
	CompleteAccessoriesMessageRunnable(CompleteAccessoriesResearchTask task, String message){
		this.task = task;
		this.message = message;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
		// set title
		alertDialogBuilder.setTitle("");

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new CompleteAccessoriesMessageListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
