/*
 * Handles ReplyMessageTask's network failures on the UI thread. While the activity's sentCount is
 * below 2 it bumps the count and resends; otherwise it asks the user whether to try again.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ReplyMessageRetry implements Runnable {
    final ReplyMessageTask task;

    ReplyMessageRetry(ReplyMessageTask task) {
        this.task = task;
    }

    public void run() {
        // With sentCount starting at 0, two failures resend automatically and the third shows the
        // dialog. A manual retry leaves the count at 2.
        if (task.activity.sentCount < 2) {
            task.activity.sentCount++;
            new ReplyMessageTask(task.activity).execute();
        } else {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
                alertDialogBuilder.setTitle(R.string.txt_Error);
                alertDialogBuilder
                        .setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false).setPositiveButton(R.string.txt_bale, new ReplyMessageRetryClick(this));

                alertDialogBuilder.setNegativeButton( R.string.txt_kheir, new ReplyMessageRetryCancel(this));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception tt) {
            }
        }
    }
}
