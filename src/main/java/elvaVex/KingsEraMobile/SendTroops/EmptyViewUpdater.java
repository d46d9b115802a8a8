/*
 * Runs on the UI thread after a favourites load and shows the empty-list warning view only when
 * the server's total row count, expectedCount, is zero.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;

class EmptyViewUpdater implements Runnable {
	final FavoriteTargetsLoadTask task;

	EmptyViewUpdater(FavoriteTargetsLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.expectedCount != 0) {
			task.activity.emptyWarnView.setVisibility(View.GONE);
		} else {
			task.activity.emptyWarnView.setVisibility(View.VISIBLE);
		}
	}
}
