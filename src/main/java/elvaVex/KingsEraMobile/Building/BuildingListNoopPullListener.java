/*
 * Last-item-visible listener for the building list whose handler does nothing, so scrolling to the
 * end triggers no loading.
 */
package elvaVex.KingsEraMobile.Building;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BuildingListNoopPullListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final BuildingListActivity activity;
	BuildingListNoopPullListener(BuildingListActivity resourcesListOldUI) {
		activity=resourcesListOldUI;
	}

	@Override
	public void onLastItemVisible() {
		//Nothing to do
	}
}
