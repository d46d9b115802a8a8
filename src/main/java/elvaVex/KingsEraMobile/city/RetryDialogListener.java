/*
 * Handles the yes button of the retry dialog: it closes the dialog and starts a new
 * ResourceLoadTask. retry is not reset, so another timeout brings the dialog straight back.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

class RetryDialogListener implements android.content.DialogInterface.OnClickListener{
	final RetryTask task;
	
	RetryDialogListener(RetryTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		new ResourceLoadTask(task.task.task).execute();
	}	

}
