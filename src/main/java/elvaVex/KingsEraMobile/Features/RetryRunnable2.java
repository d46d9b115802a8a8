/*
 * After a failed fetch, this runnable silently re-runs FetchFeaturesTask while the activity's
 * retry counter is below 2. After that it asks the user whether to reload or to leave.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable2 implements Runnable {
    final FetchFeaturesTask task;

    RetryRunnable2(FetchFeaturesTask task) {
        this.task = task;
    }

    public void run() {
        // The counter lives on the activity and is not reset here. Starting from 0, two silent
        // re-runs happen, and the third failure shows the dialog.
        if (this.task.activity.retryAttempts < 2) {
            this.task.activity.retryAttempts++;
            new FetchFeaturesTask(this.task.activity).execute(new Void[0]);
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
            builder.setTitle(R.string.txt_Error);
            builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new ReloadClickListener(this));
            builder.setNegativeButton(R.string.txt_kheir, new FinishClickListener(this));
            builder.create().show();
        } catch (Exception e) {
        }
    }
}
