/*
 * "Yes" handler of the city-view connection dialog: it cancels the dialog and starts a new
 * CityViewLoadTask for the same activity, leaving menuRetryCount unchanged.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class RetryConnectClickListener implements DialogInterface.OnClickListener {
    final ConnectRetryRunnable retryRunnable;

    RetryConnectClickListener(ConnectRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new CityViewLoadTask(retryRunnable.task.activity).execute();
    }
}
