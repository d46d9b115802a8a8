/*
 * UI-thread step for a building not in progress: hides the timer panel and shows the upgrade
 * panel, the reverse of StartCountdownRunnable.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

class HideCountdownRunnable implements Runnable{
final BuildingDetailTask task;
	HideCountdownRunnable(BuildingDetailTask task){
		this.task = task;
		
	}
	@Override
	public void run() {
		task.c.timePanel.setVisibility(View.GONE);
		task.c.upgradePanel.setVisibility(View.VISIBLE);
		
	}
}
