/*
 * Receives the pull-to-refresh list's last-item-visible callback for its BuildingsListFragment;
 * the callback takes no action.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EmptyLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final BuildingsListFragment fragment;

	EmptyLoadListener(final BuildingsListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {

	}
}
