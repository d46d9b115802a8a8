/*
 * Runnable that re-runs the troop send through a new task.
 */
package elvaVex.KingsEraMobile.SendTroops;

// Restarts the send task, at most two extra times
class RetryRunnable implements Runnable {
    final SendTroopsTask task;

    RetryRunnable(SendTroopsTask sendTroopsTask) {
        this.task = sendTroopsTask;
    }

    @Override
    public void run() {
        // The count lives on the activity, so every retry shares one limit.
        if (this.task.activity.retryCount < 2) {
            this.task.activity.retryCount++;
            // A new task instance is built because an AsyncTask executes once.
            new SendTroopsTask(this.task.activity, this.task.index).execute(new Void[0]);
        }
    }
}
