/*
 * Hides the countdown panel and shows the upgrade panel on the LoadBuildingDetailsTask's owner
 * fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class ShowIdleStateRunnable implements Runnable {
	final LoadBuildingDetailsTask task;

	ShowIdleStateRunnable(LoadBuildingDetailsTask a) {
		task = a;
	}

	public void run() {
		task.owner.timePanel.setVisibility(View.GONE);
		task.owner.upgradePanel.setVisibility(View.VISIBLE);
	}
}
