/*
 * Hides mokhatabinButton on the UI thread; PrepareMessageTask posts it when mokhatabinList comes
 * back empty.
 */
package elvaVex.KingsEraMobile.Message;

import android.view.View;

class HideAllianceLabelRunnable implements Runnable {
	final PrepareMessageTask task;

	HideAllianceLabelRunnable(PrepareMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.mokhatabinButton.setVisibility(View.GONE);
	}

}
