/*
 * Runs on the UI thread after a successful load: wraps the fragment's new buildings list in a
 * fresh adapter, sets it on the list, ends the pull-to-refresh state, then calls reload.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.Handler;

class UpdateListRunnable implements Runnable {
	final BuildingsLoadTask task;

	UpdateListRunnable(BuildingsLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		task.fragment.adapter = new BuildingListAdapter(task.fragment,
				task.fragment.buildings);

		task.fragment.adapter.notifyDataSetChanged();

		task.fragment.listView.setAdapter(task.fragment.adapter);
		task.fragment.listView.onRefreshComplete();
		task.fragment.handler = new Handler();

		task.fragment.reload();
		
		
	}
}
