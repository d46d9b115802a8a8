/*
 * On each pull-to-refresh, sets the list's last-updated label to the current date and time in
 * abbreviated form, then starts a new ResourcesLoadTask for the same activity. The label is set
 * before the task starts, so it records when the pull happened.
 */
package elvaVex.KingsEraMobile.Building;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener
{
		final BuildingExtraDetailesActivity activity;

		PullRefreshListener(BuildingExtraDetailesActivity resourcetileactivity)
		{
			activity = resourcetileactivity;
		}
		public void onRefresh(PullToRefreshBase pullToRefreshBase)
		{
			String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
					DateUtils.FORMAT_ABBREV_ALL);
			pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new ResourcesLoadTask(activity).execute(new Void[0]);
		}
}
