/*
 * Yes-button handler of FetchRetryRunnable's dialog: it cancels the dialog and starts a new
 * ServerListFetchTask, leaving retryCount unchanged.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class FetchRetryConfirmListener implements DialogInterface.OnClickListener {
    final FetchRetryRunnable owner;

    FetchRetryConfirmListener(FetchRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new ServerListFetchTask(this.owner.task.activity).execute();
    }
}
