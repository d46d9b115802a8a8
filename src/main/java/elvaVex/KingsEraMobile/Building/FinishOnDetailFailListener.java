/*
 * Negative button of RetryDetailRunnable's dialog: closes it and finishes the building detail
 * activity, which ends the retries.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishOnDetailFailListener implements DialogInterface.OnClickListener{
final RetryDetailRunnable runnable;
	FinishOnDetailFailListener(RetryDetailRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			runnable.task.c.finish();
			
	}
}
