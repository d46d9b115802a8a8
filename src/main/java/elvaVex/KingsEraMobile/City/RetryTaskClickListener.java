/*
 * "Yes" handler of the rename retry dialog: it cancels the dialog and resends the rename with a
 * new CityNameChangeTask, without resetting pendingRequests.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class RetryTaskClickListener implements DialogInterface.OnClickListener {
    final CityNameRetryRunnable retryRunnable;

    RetryTaskClickListener(CityNameRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new CityNameChangeTask(retryRunnable.task.activity).execute();
    }
}
