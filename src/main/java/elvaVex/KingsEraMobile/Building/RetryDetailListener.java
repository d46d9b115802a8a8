/*
 * Positive button of RetryDetailRunnable's dialog: closes it and starts a new detail load, without
 * resetting counter1.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryDetailListener implements DialogInterface.OnClickListener{
	final RetryDetailRunnable runnable;
	RetryDetailListener(RetryDetailRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			new BuildingDetailTask(runnable.task.c).execute();
	}
}
