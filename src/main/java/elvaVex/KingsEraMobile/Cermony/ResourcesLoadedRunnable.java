/*
 * On the UI thread, replaces the pull-to-refresh list's adapter with a new ResourceAdapter over
 * the freshly loaded resourceList, then ends the refresh spinner.
 */
package elvaVex.KingsEraMobile.Cermony;

class ResourcesLoadedRunnable implements Runnable {

	final ResourcesLoadTask task;

	ResourcesLoadedRunnable(ResourcesLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.pullToRefreshList
				.setAdapter(new ResourceAdapter(task.activity,
						task.activity.resourceList));
		task.activity.pullToRefreshList.onRefreshComplete();
	}
}
