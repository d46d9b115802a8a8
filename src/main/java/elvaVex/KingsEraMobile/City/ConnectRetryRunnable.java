/*
 * Handles a failed city-view load: it reloads with CityViewLoadTask while activity.menuRetryCount
 * is below 2, and after that shows a non-cancellable dialog whose yes button retries and whose no
 * button finishes the activity.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ConnectRetryRunnable implements Runnable {
    final CityViewLoadTask task;

    ConnectRetryRunnable(CityViewLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.menuRetryCount < 2) {
            // Retry the connection, at most twice
            task.activity.menuRetryCount++;
            // The counter goes from 0 to 1 on the first failure and to 2 on the second; the third
            // failure sees 2 and falls through to the dialog.
            new CityViewLoadTask(task.activity).execute();
        } else {
            // Show error dialog with retry option
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(task.activity);
                dialogBuilder.setTitle(R.string.txt_Error);
                dialogBuilder.setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale,
                                new RetryConnectClickListener(this));
                dialogBuilder.setNegativeButton(R.string.txt_kheir,
                        new FinishActivityClickListener(this));
                AlertDialog errorDialog = dialogBuilder.create();
                errorDialog.show();
            } catch (Exception dialogException) {
            }
        }
    }
}
