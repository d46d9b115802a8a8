/*
 * Runs on the UI thread after a parse: it sets a new adapter over activity.cities, ends the
 * pull-to-refresh indicator and dismisses the progress dialog when one exists.
 */
package elvaVex.KingsEraMobile.City;

class CityListUpdateRunnable implements Runnable {
    final CityListParseTask task;

    CityListUpdateRunnable(CityListParseTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.activity.cityListView.setAdapter(new CityListAdapter(task.activity, task.activity.cities));
        task.activity.cityListView.onRefreshComplete();

        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
        }
    }
}
