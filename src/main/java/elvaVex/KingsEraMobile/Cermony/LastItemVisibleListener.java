/*
 * Listener that the activity registers for when the last row of the pull-to-refresh list becomes
 * visible; its callback does nothing.
 */
package elvaVex.KingsEraMobile.Cermony;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final CermonyActivity activity;

	LastItemVisibleListener(CermonyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// NotUsed
	}

}
