/*
 * Receives the list's last-item-visible event; the handler takes no action and never reads the
 * stored fragment.
 */
package elvaVex.KingsEraMobile.city;

class CityRefreshResetListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

		final ResourceFragment city;

		CityRefreshResetListener(ResourceFragment f) {
			city = f;
		}

		@Override
		public void onLastItemVisible() {
			// do nothing here.
		}
	}
