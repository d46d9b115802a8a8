/*
 * Shows the list that ResearchEquipmentTask2 built in activity.upgradeList and restarts the
 * ticker, all on the UI thread.
 */
package elvaVex.KingsEraMobile.Academy;

import android.os.Handler;

class ShowEquipmentListRunnable implements Runnable {
	
    final ResearchEquipmentTask2 task;

	ShowEquipmentListRunnable(ResearchEquipmentTask2 task) {
	this.task = task;
}

	public void run() {
		if (task.activity.progressDialog != null)
		{
			task.activity.progressDialog.dismiss();
		}
		
		
		
		
		task.activity.adapter = new DefenseEquipmentAdapter(task.activity,task.activity.upgradeList);
		task.activity.researchListView.setAdapter(task.activity.adapter);
	

	task.activity.stopTicker();
	// Created on the UI thread, so the new Handler is bound to the main looper before startTicker
	// runs.
	task.activity.handler = new Handler();
	task.activity.startTicker();

		
				
				
			}

}
