package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

/**
 * Declining the retry closes the dialog and calls finish() on task.task.task.getActivity().
 */
class RetryCancelListener implements android.content.DialogInterface.OnClickListener{
	final RetryTask task;
	
	RetryCancelListener(RetryTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		task.task.task.getActivity().finish();
	}	

}
