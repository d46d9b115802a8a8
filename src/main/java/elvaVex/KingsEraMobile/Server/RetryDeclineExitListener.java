/*
 * No-button handler of ConnectionRetryRunnable's dialog; it cancels the dialog and finishes the
 * activity instead of retrying.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class RetryDeclineExitListener implements DialogInterface.OnClickListener {
    final ConnectionRetryRunnable owner;

    RetryDeclineExitListener(ConnectionRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
