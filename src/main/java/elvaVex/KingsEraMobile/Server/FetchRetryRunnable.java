/*
 * Posted to the UI thread by ServerListFetchTask after a network failure. While the activity's
 * retryCount is below 2, it increments the count and silently restarts the fetch. After that, it
 * asks the user whether to retry.
 */
package elvaVex.KingsEraMobile.Server;

class FetchRetryRunnable implements Runnable {
    final ServerListFetchTask task;

    FetchRetryRunnable(ServerListFetchTask task) {
        this.task = task;
    }

    public void run() {
        if (this.task.activity.retryCount < 2) {
            this.task.activity.retryCount++;
            new ServerListFetchTask(this.task.activity).execute();
            return;
        }

        // Exceptions from building or showing the dialog are swallowed.
        try {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this.task.activity);
            alert.setTitle("خطا");
            alert.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new FetchRetryConfirmListener(this));
            alert.setNegativeButton("خیر", new FetchRetryDeclineListener(this));
            alert.create().show();
        } catch (Exception e) {
        }
    }
}
