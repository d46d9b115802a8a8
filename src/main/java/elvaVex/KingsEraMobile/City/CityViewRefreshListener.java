/*
 * Pull-to-refresh on the city view: labels the refresh with the current date and time and starts a
 * new CityDetailTask, whose SetAdapterRunnable calls onRefreshComplete to end the refresh.
 */
package elvaVex.KingsEraMobile.City;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// LISTENER: pull-to-refresh on city view
class CityViewRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CityViewActivity activity;

    CityViewRefreshListener(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        new CityDetailTask(activity).execute();
    }
}
