/*
 * Handles a pull on the building details screen. It stamps the pull header with the current date
 * and time, then starts a new LoadResourcesTask for the same activity to reload its data.
 */
package elvaVex.KingsEraMobile.Building;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BuildingDetailsRefreshListener implements PullToRefreshBase.OnRefreshListener{
	final BuildingDetailesActivity activity;
	BuildingDetailsRefreshListener(BuildingDetailesActivity resourcesListOldUI) {
		activity=resourcesListOldUI;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		// ABBREV_ALL shortens month and weekday names, so the header label stays compact.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		//Update label with date and time
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		new LoadResourcesTask(activity).execute();	
	}
}
