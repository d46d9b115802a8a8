/*
 * Handles a pull-to-refresh on the list. It stamps the loading header with the current date and
 * time as its last-updated label, then starts a LoadResourcesTask for the activity to reload the
 * data.
 */
package elvaVex.KingsEraMobile.Academy;

import android.text.format.DateUtils;

class PullToRefreshListener2 implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView> {
    final AcademyResearchDefenseEquipmentActivity activity;

    PullToRefreshListener2(AcademyResearchDefenseEquipmentActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
        // DateUtils formats the abbreviated date and time in the device's locale and time zone.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        new LoadResourcesTask(activity).execute();
    }
}
