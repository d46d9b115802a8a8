/*
 * Runs on each pull-to-refresh gesture on the training list. It stamps the header with the current
 * date and time, then starts a new TrainingListLoadTask to reload the rows.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final TrainingListActivity activity;
	RefreshListener(TrainingListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// The flags show the date and time in abbreviated form, formatted for the device locale.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list here.
		new TrainingListLoadTask(activity).execute();
		
	}

}
