/*
 * Runs on the UI thread after a network failure in ResearchEquipmentLoadTask. It retries the load
 * silently, then offers the user a dialog to retry or exit.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryLoadRunnable implements Runnable {
    final ResearchEquipmentLoadTask task;

    RetryLoadRunnable(ResearchEquipmentLoadTask parent) {
        this.task = parent;
    }

    @Override
    public void run() {
        // currentIndex counts silent retries. At 0 it becomes 1 and at 1 it becomes 2, each time
        // starting a new task. Once it is 2, only the dialog remains.
        if (task.activity.currentIndex < 2) {
            task.activity.currentIndex++;
            new ResearchEquipmentLoadTask(task.activity).execute();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
                builder.setTitle(R.string.txt_Error);
                builder
                        .setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new RetryLoadListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new RetryLoadExitListener(this));
                builder.create().show();
            } catch (Exception e) {
            }
        }
    }
}
