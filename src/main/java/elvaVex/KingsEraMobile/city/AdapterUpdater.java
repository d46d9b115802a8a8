/*
 * Runs on the UI thread after a successful load: it wraps the shared item list in a new
 * ResourceAdapter, installs it, ends the pull-to-refresh state and hides the empty placeholder.
 */
package elvaVex.KingsEraMobile.city;

import android.view.View;

class AdapterUpdater implements Runnable {
	final ResourceLoadTask task;
	
	AdapterUpdater(ResourceLoadTask task) {
		this.task = task;
	}
	
	public void run() {
		task.task.adapter = new ResourceAdapter(task.task,
			task.task.resourceItems);
		task.task.resourceList.setAdapter(task.task.adapter);
		task.task.resourceList.onRefreshComplete();
		task.task.emptyLayout.setVisibility(View.GONE);	

	}
}
