/*
 * Button handler for a dialog raised by RetryConnectionRunnable: it closes the dialog, then
 * finishes the activity owning that runnable's task.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
    final RetryConnectionRunnable runnable;

	ExitDialogListener(RetryConnectionRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			runnable.task.c.finish();
	}
}
