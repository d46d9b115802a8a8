/*
 * Pull-to-refresh handler for the message list. It stamps the loading header with the current date
 * and time, abbreviated, and then starts a new LoadInboxTask.
 */
package elvaVex.KingsEraMobile.Message;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MessageActivity activity;

	RefreshListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// The label is set before the task starts, so it shows when this refresh began. pageNumber
		// is not changed here.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list-loading layout data here.
		new LoadInboxTask(activity).execute();
	}
}
