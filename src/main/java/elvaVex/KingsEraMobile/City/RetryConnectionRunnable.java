/*
 * Handles a connect timeout from CityDetailTask on the UI thread. While soundRetryCount is below
 * 2, it counts up and starts a fresh task. After that, it shows a non-cancelable dialog that
 * offers a retry or an exit.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

// UI RUNNABLE: retry automatically, then ask whether to retry or exit
class RetryConnectionRunnable implements Runnable {

    final CityDetailTask task;

    RetryConnectionRunnable(CityDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The count lives on the activity and is only increased here, so counts 0 and 1 retry
        // silently and 2 shows the dialog.
        if (task.activity.soundRetryCount < 2) {
            task.activity.soundRetryCount++;
            new CityDetailTask(task.activity).execute();
        } else {
            try {
                AlertDialog.Builder errorDialog = new AlertDialog.Builder(task.activity);
                errorDialog.setTitle(R.string.txt_Error);
                errorDialog.setMessage(R.string.txt_server_connection_fail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.txt_bale, new RetryOnClickListener(this));
                // The negative button finishes the activity; the positive one starts a new task
                // without changing the count.
                errorDialog.setNegativeButton(R.string.txt_kheir, new CancelFinishListener(this));
                errorDialog.create().show();
            } catch (Exception e) {
                // Dialog creation failed — silently ignored.
            }
        }
    }
}
