/*
 * Implements the pull-to-refresh library's last-item-visible callback for CityListActivity,
 * keeping a reference to that activity.
 */
package elvaVex.KingsEraMobile.City;

class CityRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final CityListActivity activity;

    CityRefreshListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
    }
}
