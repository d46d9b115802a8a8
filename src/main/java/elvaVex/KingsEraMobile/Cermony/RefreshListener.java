/*
 * Reacts to a pull on the resources list by stamping the current date and time, abbreviated, as
 * the last-updated label, then starting a fresh ResourcesLoadTask. The spinner is ended by the
 * onRefreshComplete call in ResourcesLoadedRunnable once that load succeeds.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final CermonyActivity activity;

	RefreshListener(CermonyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		ResourcesLoadTask mud = new ResourcesLoadTask(
				activity);
		mud.execute();
	}
}
