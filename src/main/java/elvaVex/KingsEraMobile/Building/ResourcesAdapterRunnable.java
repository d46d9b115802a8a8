/*
 * On the UI thread, shows the activity's freshly built items through ResourceRowAdapter and ends
 * the list's refreshing state.
 */
package elvaVex.KingsEraMobile.Building;

class ResourcesAdapterRunnable implements Runnable {
	final ResourcesLoadTask loadTask;
	ResourcesAdapterRunnable(ResourcesLoadTask task) {
		loadTask=task;
	}

	public void run() {
		loadTask.activity.resourceListView.setAdapter(new ResourceRowAdapter(loadTask.activity,loadTask.activity.items));
		loadTask.activity.resourceListView.onRefreshComplete();
	}//run
}
