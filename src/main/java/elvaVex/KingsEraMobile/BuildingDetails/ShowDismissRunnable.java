/*
 * Reveals the owner fragment's content and dismisses its loading dialog, which must already have
 * been created.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class ShowDismissRunnable implements Runnable {
	final LoadBuildingDetailsTask task;

	ShowDismissRunnable(LoadBuildingDetailsTask a) {
		task = a;
	}

	public void run() {
		task.owner.slideContent.setVisibility(View.VISIBLE);
		task.owner.loadingDialog.dismiss();
	}
}
