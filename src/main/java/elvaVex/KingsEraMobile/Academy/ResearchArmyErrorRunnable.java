/*
 * Shows the error text parsed from a Research_army reply in a dialog that cannot be dismissed with
 * back. Its single button finishes the activity through ResearchArmyErrorListener.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchArmyErrorRunnable implements Runnable{

	final ResearchArmyTask2 task;

	/**
	 * Parser output; the task posts this runnable for any value other than "No".
	 */
	private final String rMes;
	
	ResearchArmyErrorRunnable (ResearchArmyTask2 task,String rMes){
		this.task = task;
		this.rMes = rMes;
	}

	@Override
	public void run() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
		alertDialogBuilder.setTitle(R.string.txt_Error);

		alertDialogBuilder
				.setMessage(rMes)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ResearchArmyErrorListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
