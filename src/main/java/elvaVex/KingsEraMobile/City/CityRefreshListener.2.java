package elvaVex.KingsEraMobile.city;

import android.text.format.DateUtils;

class CityRefreshListener implements com.handmark.pulltorefresh.library.l {

		final ResourceFragment city;

		CityRefreshListener(ResourceFragment f) {
			city = f;
		}

		@Override
		public void a(com.handmark.pulltorefresh.library.e refreshView) {
			String label = DateUtils.formatDateTime(city.getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_ABBREV_ALL);
			
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			city.loadTask = new ResourceLoadTask(city);
			city.loadTask.execute();
		}
	}
