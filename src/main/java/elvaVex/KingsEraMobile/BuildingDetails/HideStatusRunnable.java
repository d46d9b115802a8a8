/*
 * Hides the owner fragment's next-level panel. It touches a view, so it has to run on the UI
 * thread.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class HideStatusRunnable implements Runnable {
	final LoadBuildingDetailsTask task;

	HideStatusRunnable(LoadBuildingDetailsTask a) {
		task = a;
	}

	public void run() {
		task.owner.nextLevelPanel.setVisibility(View.GONE);
	}
}
