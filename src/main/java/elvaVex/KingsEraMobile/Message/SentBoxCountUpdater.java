/*
 * Writes the count string read from message_counts.public into the activity's inboxCountView on
 * the UI thread.
 */
package elvaVex.KingsEraMobile.Message;

class SentBoxCountUpdater implements Runnable {
    final SentBoxTask task;
    private final String inBoxSize;
    SentBoxCountUpdater(SentBoxTask task, String inBoxSize) {
        this.task = task;
        this.inBoxSize = inBoxSize;
    }

    public void run() {
        task.activity.inboxCountView.setText(inBoxSize);
    }
}
