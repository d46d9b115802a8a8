/*
 * Handles a network failure of CompleteAccessoriesResearchTask on the UI thread. The counter lives
 * on the activity, so it survives the new task object that each retry creates. Once the limit is
 * reached, a dialog lets the user resend or close the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteAccessoriesRetryRunnable implements Runnable{

	final CompleteAccessoriesResearchTask task;

	CompleteAccessoriesRetryRunnable(CompleteAccessoriesResearchTask task){
		this.task =  task;
	}
	
	@Override
	public void run() {
		// Retry silently up to two times before asking the user
		if (task.activity.completeRequestCount < 2) {
			// Starting from 0, the first and second failures raise the count to 1 and 2 and
			// resend. The third failure finds 2 and shows the dialog.
			task.activity.completeRequestCount++;
			new CompleteAccessoriesResearchTask(task.activity).execute();
		} else {
			try {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(task.activity);
	            alertDialog.setTitle(R.string.txt_Error);


				alertDialog.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(
						R.string.txt_bale, new CompleteAccessoriesRetryListener(this));
				
				alertDialog.setNegativeButton(R.string.txt_kheir, new CompleteAccessoriesCloseListener(this));
				
				AlertDialog alert = alertDialog.create(); // Create the AlertDialog
				alert.show();
			} catch (Exception ex) {
			}
		}
	}
}
