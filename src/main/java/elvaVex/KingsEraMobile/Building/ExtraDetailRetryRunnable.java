/*
 * Handles a network failure of ExtraDetailTask on the UI thread: while the activity's unusedFlag2
 * counter is below 2 it increments it and reruns the request silently, and after that it asks the
 * user whether to try again.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ExtraDetailRetryRunnable implements Runnable {
        final ExtraDetailTask task;

        ExtraDetailRetryRunnable(ExtraDetailTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The counter is never reset here, so once it reaches 2 every later failure goes
            // straight to the dialog.
            if (task.activity.unusedFlag2 < 2) {
                task.activity.unusedFlag2++;
                new ExtraDetailTask(task.activity).execute();
            } else {
                // Any exception while building or showing the dialog is swallowed, and the failure
                // then passes silently.
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
                    alert.setTitle(R.string.txt_Error);
                    alert.setMessage(R.string.txt_server_connection_fail)
                            .setCancelable(false).setPositiveButton(R.string.txt_bale, new ExtraDetailRetryYesListener(this));
                    alert.setNegativeButton(R.string.txt_kheir, new ExtraDetailRetryNoListener(this));
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                } catch (Exception ignored) {
                }
            }

        }
    }
