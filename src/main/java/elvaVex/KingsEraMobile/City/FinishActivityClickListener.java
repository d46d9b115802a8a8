/*
 * "No" handler of the city-view connection dialog: it cancels the dialog and finishes the activity
 * that failed to load.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final ConnectRetryRunnable retryRunnable;

    FinishActivityClickListener(ConnectRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        retryRunnable.task.activity.finish();
    }
}
