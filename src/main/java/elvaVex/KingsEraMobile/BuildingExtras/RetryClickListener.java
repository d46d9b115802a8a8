/*
 * "Yes" button of the connection-failure dialog: it closes the dialog and starts a new detail
 * fetch for the same fragment.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final RetryConnectionRunnable runnable;

    RetryClickListener(RetryConnectionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        dia.cancel();
        // Does not change retryCount, so if this attempt fails the dialog comes back at once.
        new ExtraDetailTask(this.runnable.task.fragment).execute();
    }
}
