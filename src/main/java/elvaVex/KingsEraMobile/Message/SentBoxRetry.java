/*
 * Handles sentbox network failures on the UI thread, using the activity's inboxPageCount as the
 * retry counter. Below 2 the counter is bumped and the task reruns; otherwise the user is asked
 * whether to retry.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class SentBoxRetry implements Runnable {
    final SentBoxTask task;

    SentBoxRetry(SentBoxTask task) {
        this.task = task;
    }

    public void run() {
        // With the count at 0, two failures rerun silently and the third opens the dialog. At 2 or
        // above, every failure asks.
        if (task.activity.inboxPageCount < 2) {
            task.activity.inboxPageCount++;
            new SentBoxTask(task.activity).execute();
        } else {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
                alertDialogBuilder.setTitle(R.string.txt_Error);
                alertDialogBuilder
                        .setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false).setPositiveButton(R.string.txt_bale, new SentBoxRetryClick(this));

                alertDialogBuilder.setNegativeButton( R.string.txt_kheir, new SentBoxRetryCancel(this));
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            } catch (Exception tt) {
            }
        }
    }
}
