/*
 * Pull-to-refresh callback that labels the pull header with the abbreviated current date and time,
 * then runs a ResourceFetchTask for the building list activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 *Updates the last-updated label and starts a new fetch task.
 */
class BuildingListRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final BuildingListActivity activity;
	BuildingListRefreshListener(BuildingListActivity lista) {
		activity=lista;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		//Update label with date and time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// The task is stored in the activity's cacheTask field before it runs, replacing any
		// earlier reference held there.
		activity.cacheTask = new ResourceFetchTask(activity);	
		activity.cacheTask .execute();
	}

}
