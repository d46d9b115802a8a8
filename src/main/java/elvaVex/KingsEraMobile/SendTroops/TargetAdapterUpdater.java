/*
 * Applies a successful favourites load on the UI thread. It closes the loading dialog, binds a new
 * FavoriteDestinationAdapter over destinations, removes the footer view, scrolls the list and
 * clears the loading flag.
 */
package elvaVex.KingsEraMobile.SendTroops;

class TargetAdapterUpdater implements Runnable {
	final FavoriteTargetsLoadTask task;

	TargetAdapterUpdater(FavoriteTargetsLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.loadingDialog != null) {
			task.activity.loadingDialog.dismiss();
		}
		// A fresh adapter is built on each load, so the list always shows the whole destinations
		// list, including earlier pages.
		task.activity.adapter = new FavoriteDestinationAdapter(task.activity, task.activity.destinations);
		task.activity.destinationList.setAdapter(task.activity.adapter);
		task.activity.destinationList.removeFooterView(task.activity.footerView);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Selects position pendingCount + 1; for example, a pendingCount of 10 selects
			// position 11.
			task.activity.destinationList.setSelection(task.activity.pendingCount + 1);
		} else {
			task.activity.destinationList.setSelection(task.activity.pendingCount + 1);
		}
		task.activity.loading = false;
	}
}
