package elvaVex.KingsEraMobile.City;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;

// LISTENER: pull-to-refresh on city list
class CityListRefreshListener implements l {

    final CityListActivity activity;

    CityListRefreshListener(CityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Stamps the header with the current abbreviated date and time, then hands the reload to
     * startCityLoad on the activity.
     */
    @Override
    public void a(e refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.startCityLoad();
    }
}
