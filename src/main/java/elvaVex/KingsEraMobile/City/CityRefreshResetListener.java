package elvaVex.KingsEraMobile.city;

class CityRefreshResetListener implements com.handmark.pulltorefresh.library.j {

		final ResourceFragment city;

		CityRefreshResetListener(ResourceFragment f) {
			city = f;
		}

		@Override
		public void a() {
			// do nothing here.
		}
	}
