/*
 * Reports a non-200 status from the researchEquipment call in an error dialog that cannot be
 * dismissed with back. Its single button finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchEquipmentStatusErrorRunnable implements Runnable {
	
	final ResearchEquipmentTask task;

	/**
	 * Appended to the fixed text as it is; for example, a 503 reply shows a message ending in
	 * "connection. 503".
	 */
	private final int statusCode;
	
	ResearchEquipmentStatusErrorRunnable(ResearchEquipmentTask task, int statusCode){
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
						new ResearchEquipmentStatusErrorListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
