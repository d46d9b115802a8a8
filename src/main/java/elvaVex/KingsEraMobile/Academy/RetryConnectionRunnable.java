/*
 * Handles a failed ResearchArmyTask2 on the UI thread. It first retries silently, then asks the
 * user whether to try again or leave the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectionRunnable implements Runnable {
    final ResearchArmyTask2 task;

    RetryConnectionRunnable(ResearchArmyTask2 parent) {
        this.task = parent;
    }

    @Override
    public void run() {
        // retryCount allows two silent retries. At 0 it becomes 1 and at 1 it becomes 2, each time
        // starting a new task. At 2 the dialog appears instead.
        if (task.activity.retryCount < 2) {
            task.activity.retryCount++;
            new ResearchArmyTask2(task.activity).execute();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
                builder.setTitle(R.string.txt_Error);
                builder
                        .setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new RetryConnectionListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new ExitConnectionListener(this));
                builder.create().show();
            } catch (Exception e) {
            }
        }
    }
}
