package elvaVex.KingsEraMobile.Building;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Implements OnLastItemVisibleListener from the pull-to-refresh library. Its onLastItemVisible()
 * is empty, so the call has no effect.
 */
class BuildingDetailsRefreshListener2 implements PullToRefreshBase.OnLastItemVisibleListener {

    final BuildingDetailesActivity activity;

    BuildingDetailsRefreshListener2(BuildingDetailesActivity buildingdetailesactivity) {
        super();
        activity = buildingdetailesactivity;
    }

    @Override
    public void onLastItemVisible() {
    }
}
