/*
 * Applies a freshly parsed research list on the UI thread. It dismisses the progress dialog if
 * there is one, binds a new AttackEquipmentAdapter over activity.upgradeList to the list view,
 * then stops the ticker, installs a new Handler and starts the ticker again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.os.Handler;

class ResearchEquipmentSuccessRunnable implements Runnable{

	final ResearchEquipmentTask task;

	ResearchEquipmentSuccessRunnable(ResearchEquipmentTask task){
		this.task =  task;
	}
	
	@Override
	public void run() {
		if (this.task.activity.progressDialog != null) {
			this.task.activity.progressDialog.dismiss();
		}
		this.task.activity.adapter = new AttackEquipmentAdapter(this.task.activity, this.task.activity.upgradeList);
		this.task.activity.researchListView
				.setAdapter(this.task.activity.adapter);
		this.task.activity.stopTicker();
		this.task.activity.handler = new Handler();
		this.task.activity.startTicker();
	}
}
