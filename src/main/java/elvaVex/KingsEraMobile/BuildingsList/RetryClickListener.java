/*
 * Cancels the dialog, then starts a new BuildingUpgradeTask for the object reached through
 * task.task.activity, passing that object's lastCityId.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final RetryConnectionRunnable task;

	RetryClickListener(RetryConnectionRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();		
        new BuildingUpgradeTask(task.task.activity, task.task.activity.lastCityId).execute(new Void[0]);
	}
	
}
