/*
 * Posted by SendTroopsTask after a failed send or IO error so the adapter redraws the entry marked
 * fail.
 */
package elvaVex.KingsEraMobile.SendTroops;

class NotifyAdapterFailedRunnable implements Runnable {
	final SendTroopsTask task;

	NotifyAdapterFailedRunnable(SendTroopsTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.adapter.notifyDataSetChanged();
	}
}
