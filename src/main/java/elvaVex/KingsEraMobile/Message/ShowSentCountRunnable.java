/*
 * Writes the public count from a delete reply into inboxCountView on the UI thread, exactly as
 * received, with no number parsing.
 */
package elvaVex.KingsEraMobile.Message;

class ShowSentCountRunnable implements Runnable {
	final DeleteMessageTask task;
	private final String sentCount;

	ShowSentCountRunnable(DeleteMessageTask task, String sentCount) {
		this.task = task;
		this.sentCount = sentCount;
	}

	@Override
	public void run() {
		this.task.activity.inboxCountView.setText(this.sentCount);
	}
	
}
