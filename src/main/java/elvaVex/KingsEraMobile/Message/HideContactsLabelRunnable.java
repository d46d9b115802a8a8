/*
 * Hides allianceButton on the UI thread; PrepareMessageTask posts it when allianceList comes back
 * empty.
 */
package elvaVex.KingsEraMobile.Message;

import android.view.View;

class HideContactsLabelRunnable implements Runnable {
	final PrepareMessageTask task;

	HideContactsLabelRunnable(PrepareMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.allianceButton.setVisibility(View.GONE);
	}

}
