/*
 * Handles a rename request that could not connect: while activity.pendingRequests is below 2 it
 * bumps the counter and resends, otherwise it asks the user whether to retry or leave.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityNameRetryRunnable implements Runnable {
    final CityNameChangeTask task;

    CityNameRetryRunnable(CityNameChangeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Starting from 0, the first and second failures resend with the counter at 1 and then 2;
        // the third failure finds 2 and shows the dialog.
        if (task.activity.pendingRequests < 2) {
            task.activity.pendingRequests++;
            new CityNameChangeTask(task.activity).execute();
        } else {
            // If the dialog cannot be built or shown, the exception is dropped and nothing else
            // happens.
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(task.activity);
                dialogBuilder.setTitle(R.string.txt_Error);
                dialogBuilder.setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale,
                                new RetryTaskClickListener(this));
                dialogBuilder.setNegativeButton(R.string.txt_kheir,
                        new ExitClickListener(this));
                AlertDialog errorDialog = dialogBuilder.create();
                errorDialog.show();
            } catch (Exception dialogException) {
            }
        }
    }
}
