/*
 * Yes-button handler of ConnectionRetryRunnable's dialog: it cancels the dialog and starts a fresh
 * FetchServersTask, leaving unusedCounter unchanged.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class RetryConfirmListener implements DialogInterface.OnClickListener {
    final ConnectionRetryRunnable owner;

    RetryConfirmListener(ConnectionRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        FetchServersTask retryFetch = new FetchServersTask(this.owner.task.activity);
        retryFetch.execute();
    }
}
