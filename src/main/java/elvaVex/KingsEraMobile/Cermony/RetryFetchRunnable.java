/*
 * Decides on the UI thread whether a failed fetch is retried at once or the user is asked. The
 * activity's startCount serves as the attempt counter.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryFetchRunnable implements Runnable {
    final FetchCeremonyTask task;

    RetryFetchRunnable(FetchCeremonyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Retries run silently while startCount is below 2, so from 0 two retries happen first.
        // Neither dialog button resets the count, so later failures go straight to the dialog.
        if (task.activity.startCount < 2) {
            task.activity.startCount++;
            new FetchCeremonyTask(task.activity).execute(new Void[0]);
        } else {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
                alertDialogBuilder.setTitle(R.string.txt_Error);
                alertDialogBuilder.setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new RetryFetchListener(this));
                alertDialogBuilder.setNegativeButton(R.string.txt_kheir, new ExitListener(this));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
