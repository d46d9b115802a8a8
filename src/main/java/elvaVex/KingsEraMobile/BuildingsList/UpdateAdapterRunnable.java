/*
 * Runs on the UI thread after parsing: wraps the parsed buildings in a new BuildingListAdapter,
 * attaches it to the list, ends the pull-to-refresh indicator, then calls reload.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.Handler;

class UpdateAdapterRunnable implements Runnable {
	final LoadBuildingsTask task;

	UpdateAdapterRunnable(final LoadBuildingsTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.adapter = new BuildingListAdapter(task.fragment, task.fragment.buildings);
		task.fragment.adapter.notifyDataSetChanged();
		task.fragment.listView.setAdapter(task.fragment.adapter);
		task.fragment.listView.onRefreshComplete();
		// The new Handler binds to the UI thread's looper because this runs there, and it is
		// created before reload.
		task.fragment.handler = new Handler();
		task.fragment.reload();
	}

}
