/*
 * Posted by SendTroopsTask after a successful send so the list adapter redraws the updated
 * destination entry.
 */
package elvaVex.KingsEraMobile.SendTroops;

class NotifyAdapterChangedRunnable implements Runnable {
	final SendTroopsTask task;

	NotifyAdapterChangedRunnable(SendTroopsTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.adapter.notifyDataSetChanged();

	}
}
