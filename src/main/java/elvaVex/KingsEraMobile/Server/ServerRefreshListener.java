/*
 * Pull-to-refresh handler for the server list: it stamps the refresh header with the current date
 * and time in abbreviated form, then starts a new fetch through ServerListActivity.fetchServers.
 */
package elvaVex.KingsEraMobile.Server;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ServerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ServerListActivity activity;
	
	ServerRefreshListener(ServerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.fetchServers();

	}


}
