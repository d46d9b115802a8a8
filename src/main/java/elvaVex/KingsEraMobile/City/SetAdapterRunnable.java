/*
 * On the UI thread, wraps the activity's freshly built cityList in a new ResourceListAdapter, then
 * tells the pull-to-refresh list that the refresh is done.
 */
package elvaVex.KingsEraMobile.City;

// UI RUNNABLE: set resource adapter for list view
class SetAdapterRunnable implements Runnable {

    final CityDetailTask task;

    SetAdapterRunnable(CityDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.resourceListView.setAdapter(
                new ResourceListAdapter(task.activity, task.activity.cityList));
        task.activity.resourceListView.onRefreshComplete();
    }
}
