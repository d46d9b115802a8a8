/*
 * Shows the message_i18n text of a successful Research_army reply in an untitled dialog that
 * cannot be dismissed with back. Its button triggers a list refresh through
 * ResearchArmyMessageListener.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchArmyMessageRunnable implements Runnable{
	
	/**
	 * Used only to reach task.activity, which serves as the dialog context and as the target of
	 * the refresh.
	 */
	final ResearchArmyTask2 task;

	private final String message;
	
	ResearchArmyMessageRunnable(ResearchArmyTask2 task, String message){
		this.task = task;
		this. message = message;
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
						new ResearchArmyMessageListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
