/*
 * Handles the back button on the city list the same way onBackPressed does: it finishes the
 * activity, stores UserOut as false and cancels whichever tasks were started.
 */
package elvaVex.KingsEraMobile.City;

import android.view.View;

class CityListBackListener implements View.OnClickListener {

	final CityListActivity activity;

	CityListBackListener(CityListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.kingsEraPrefs.edit().putBoolean("UserOut", false).commit();
		if (activity.i18nTask != null)
			activity.i18nTask.cancel(true);
		if (activity.citiesTask != null)
			activity.citiesTask.cancel(true);
	}

}
