/*
 * Positive button of RetryUpgradeRunnable's dialog: resends the upgrade for the same extraName,
 * without resetting counter3.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryUpgradeListener implements DialogInterface.OnClickListener{
	final RetryUpgradeRunnable runnable;
	RetryUpgradeListener(RetryUpgradeRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			new UpgradeBuildingTask(runnable.task.c,runnable.task.extraName).execute();
	}
}
