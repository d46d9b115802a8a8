/*
 * Handles a pull-to-refresh on the resource list. It stamps the header with the current
 * abbreviated date and time, then starts a new ResourceLoadTask and stores it on the fragment.
 */
package elvaVex.KingsEraMobile.city;

import android.text.format.DateUtils;
import android.widget.ListView;

class CityRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

		final ResourceFragment city;

		CityRefreshListener(ResourceFragment f) {
			city = f;
		}

		@Override
		public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(city.getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_ABBREV_ALL);
			
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			// An AsyncTask instance can execute only once, so every refresh creates a new task.
			city.loadTask = new ResourceLoadTask(city);
			city.loadTask.execute();
		}
	}
