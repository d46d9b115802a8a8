/*
 * Shows selectionBoard on the UI thread; PrepareMessageTask posts it when access_for_bulk parses
 * to 1.
 */
package elvaVex.KingsEraMobile.Message;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final PrepareMessageTask task;

	ShowProgressRunnable(PrepareMessageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.selectionBoard.setVisibility(View.VISIBLE);
	}

}
