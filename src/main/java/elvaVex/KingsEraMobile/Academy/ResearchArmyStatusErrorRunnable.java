/*
 * Reports a non-200 status from the Research_army call by appending the numeric code to a fixed
 * message in an error dialog that cannot be dismissed with back.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchArmyStatusErrorRunnable implements Runnable{

	final ResearchArmyTask2 task;

	/**
	 * Appended as it is; for example, a 404 reply shows text ending in "connection. 404".
	 */
	private final int statusCode;
	
	ResearchArmyStatusErrorRunnable (ResearchArmyTask2 task,int statusCode){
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
						new ExitDialogListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
