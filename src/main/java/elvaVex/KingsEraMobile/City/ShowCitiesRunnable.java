/*
 * Runs on the UI thread after a successful load: it binds a new adapter over the activity's
 * cities, ends the pull-to-refresh state and dismisses the loading dialog if one exists.
 */
package elvaVex.KingsEraMobile.City;

class ShowCitiesRunnable implements Runnable {

	final CityListLoader task;

	ShowCitiesRunnable(CityListLoader task) {
		this.task = task;
	}

	public void run() {
		task.activity.cityListView.setAdapter(new CityListAdapter(task.activity, task.activity.cities));
		task.activity.cityListView.onRefreshComplete();
		if (task.activity.progressDialog != null)
			task.activity.progressDialog.dismiss();
	}

}
