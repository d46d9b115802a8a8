/*
 * Handles a network failure of ResearchEquipmentTask on the UI thread, using
 * activity.requestCount, which is a separate counter from the one used for completing accessories
 * research. Because the count is kept on the activity, it carries over to the new task object that
 * each retry creates.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchEquipmentRetryRunnable implements Runnable{

	final ResearchEquipmentTask task;

	ResearchEquipmentRetryRunnable(ResearchEquipmentTask task){
		this.task =  task;
	}
	
	@Override
	public void run() {
		// Retry silently up to two times before asking the user
		if (this.task.activity.requestCount < 2) {
			// Starting from 0, the first and second failures raise the count to 1 and 2 and
			// resend. The third failure finds 2 and opens the dialog.
			this.task.activity.requestCount++;
			new ResearchEquipmentTask(this.task.activity).execute();
		} else {
			try {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.activity);
	            alertDialog.setTitle(R.string.txt_Error);


				alertDialog.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(
						R.string.txt_bale, new ResearchEquipmentRetryListener(this));
				
				alertDialog.setNegativeButton(R.string.txt_kheir, new ResearchEquipmentCloseListener(this));
				
				AlertDialog alert = alertDialog.create(); // Create the AlertDialog
				alert.show();
			} catch (Exception ex) {
			}
		}
	}
	
}
