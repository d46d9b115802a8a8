/*
 * Shows the error text parsed from a researchEquipment reply in a dialog that cannot be dismissed
 * with back. Its single button finishes the activity through ResearchEquipmentErrorListener.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchEquipmentErrorRunnable implements Runnable{
	
	final ResearchEquipmentTask task;

	/**
	 * Parser output; the task posts this runnable for any value other than "No".
	 */
	private final String rMes;
	
	ResearchEquipmentErrorRunnable(ResearchEquipmentTask task, String rMes){
		this.task = task;
		this.rMes = rMes;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
		alertDialogBuilder.setTitle(R.string.txt_Error);

		alertDialogBuilder.setMessage(rMes).setCancelable(false).setPositiveButton(
				R.string.txt_bazgasht, new ResearchEquipmentErrorListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
