/*
 * Negative button of RetryUpgradeRunnable's dialog: closes it and finishes the activity instead of
 * sending the upgrade again.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishOnUpgradeFailListener implements DialogInterface.OnClickListener{
final RetryUpgradeRunnable runnable;
	FinishOnUpgradeFailListener(RetryUpgradeRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			runnable.task.c.finish();
			
	}
}
