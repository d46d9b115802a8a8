/*
 * Runs on the UI thread after ResourceFetchTask stores the parsed list: it rebinds that list
 * through a new BuildingListAdapter2, then ends the list's refresh.
 */
package elvaVex.KingsEraMobile.Building;

class AdapterRefreshRunnable implements Runnable {
	final ResourceFetchTask task;
	
	AdapterRefreshRunnable(ResourceFetchTask task){
		this.task=task;
	}
	
	public void run() {
		task.activity.resourceListView.setAdapter(new BuildingListAdapter2(task.activity,BuildingListActivity.buildings));
		task.activity.resourceListView.onRefreshComplete();
	}
}
