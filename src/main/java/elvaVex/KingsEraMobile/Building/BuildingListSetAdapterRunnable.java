/*
 * On the UI thread, binds the static building list to the resource list view through
 * BuildingListAdapter2, then ends that view's refreshing state.
 */
package elvaVex.KingsEraMobile.Building;

class BuildingListSetAdapterRunnable implements Runnable {
	final BuildingListLoadTask loadTask;
	BuildingListSetAdapterRunnable(BuildingListLoadTask task) {
		loadTask=task;
	}

	public void run() {
		loadTask.activity.resourceListView.setAdapter(new BuildingListAdapter2(loadTask.activity, BuildingListActivity.buildings));
		loadTask.activity.resourceListView.onRefreshComplete();
	}//run
}
