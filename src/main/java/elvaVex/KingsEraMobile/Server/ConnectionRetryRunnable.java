/*
 * Handles a failed FetchServersTask on the activity. While unusedCounter is below 2, it increments
 * the counter and silently starts a new FetchServersTask. Once the counter reaches 2, it shows a
 * non-cancelable yes/no dialog whose buttons go to RetryConfirmListener and
 * RetryDeclineExitListener.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class ConnectionRetryRunnable implements Runnable {
    final FetchServersTask task;

    ConnectionRetryRunnable(FetchServersTask fetchServersTask) {
        this.task = fetchServersTask;
    }

    public void run() {
        if (this.task.activity.unusedCounter < 2) {
            ServerListActivity serverListActivity = this.task.activity;
            serverListActivity.unusedCounter = serverListActivity.unusedCounter + 1;
            FetchServersTask retryFetch = new FetchServersTask(this.task.activity);
            retryFetch.execute();
            return;
        }
        // Any exception while building or showing the dialog is swallowed, which leaves neither a
        // dialog nor another retry.
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.task.activity);
            alert.setTitle("خطا");
            alert.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new RetryConfirmListener(this));
            alert.setNegativeButton("خیر", new RetryDeclineExitListener(this));
            alert.create().show();
        } catch (Exception e) {
        }
    }
}
