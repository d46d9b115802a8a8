/*
 * Handles ReadMessageTask's network failures on the UI thread. While the activity's replyCount is
 * below 2 it retries silently; otherwise it asks the user whether to try again.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ReadMessageRetry implements Runnable {
    final ReadMessageTask task;

    ReadMessageRetry(ReadMessageTask task) {
        this.task = task;
    }

    public void run() {
        // With replyCount starting at 0, the first two failures rerun the task and the third shows
        // the dialog. The manual retry path does not bump the counter.
        if (task.activity.replyCount < 2) {
            task.activity.replyCount++;
            new ReadMessageTask(task.activity).execute();
        } else {

            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
                alertDialogBuilder.setTitle(R.string.txt_Error);
                alertDialogBuilder
                        .setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false).setPositiveButton(R.string.txt_bale, new ReadMessageRetryClick(this));

                alertDialogBuilder.setNegativeButton( R.string.txt_kheir, new ReadMessageRetryCancel(this));
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            } catch (Exception tt) {
            }
        }
    }
}
