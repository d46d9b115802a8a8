/*
 * Runs on the UI thread after SentBoxTask has filled sendBoxItems. It binds a new SentboxAdapter
 * over that list and ends the list's refresh state.
 */
package elvaVex.KingsEraMobile.Message;

class SentBoxAdapterUpdater implements Runnable {
    final SentBoxTask task;
    SentBoxAdapterUpdater(SentBoxTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.sendBoxList.setAdapter(new SentboxAdapter(task.activity, task.activity.sendBoxItems));
        task.activity.sendBoxList.onRefreshComplete();
    }
}
