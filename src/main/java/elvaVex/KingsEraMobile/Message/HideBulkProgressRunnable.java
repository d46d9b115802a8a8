/*
 * Hides selectionBoard on the UI thread; PrepareMessageTask posts it when access_for_bulk is an
 * empty string.
 */
package elvaVex.KingsEraMobile.Message;

import android.view.View;

class HideBulkProgressRunnable implements Runnable {
	final PrepareMessageTask task;

	HideBulkProgressRunnable(PrepareMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.selectionBoard.setVisibility(View.GONE);
	}

}
