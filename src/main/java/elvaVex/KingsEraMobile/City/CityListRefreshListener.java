/*
 * Handles a pull-to-refresh on the city list ListView: it stamps the current date and time as the
 * last-updated label, then asks CityListActivity.startCityLoad to reload.
 */
package elvaVex.KingsEraMobile.City;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// LISTENER: pull-to-refresh on city list
class CityListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CityListActivity activity;

    CityListRefreshListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // FORMAT_ABBREV_ALL shortens the month and weekday names in the device-locale date and
        // time label.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.startCityLoad();
    }
}
