/*
 * Hides selectionBoard on the UI thread, posted when access_for_bulk is a number other than 1.
 */
package elvaVex.KingsEraMobile.Message;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final PrepareMessageTask task;

	HideProgressRunnable(PrepareMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.selectionBoard.setVisibility(View.GONE);
	}

}
