/*
 * Pull-to-refresh callback for the building list screen. The header shows the abbreviated current
 * date and time, formatted through the application context. Each pull then runs a new
 * BuildingListRefreshTask bound to the same activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 *Updates the last-updated label and reloads the building list.
 */
class BuildingListDateRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final BuildingListActivity activity;
	BuildingListDateRefreshListener(BuildingListActivity building_List) {
		activity=building_List;}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		//Update label with date and time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		new BuildingListRefreshTask(activity).execute();
	}
}
