/*
 * Handles a network failure of CompleteConstructionTask on the UI thread: while the activity's
 * distributeButton counter is below 2 it increments it and reruns the task without asking. After
 * that it shows a non-cancelable dialog that offers a retry through RetryYesListener or leaving
 * the screen through RetryNoListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectRunnable implements Runnable {
        final CompleteConstructionTask task;

        RetryConnectRunnable(CompleteConstructionTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.activity.distributeButton < 2) {
                task.activity.distributeButton++;
                new CompleteConstructionTask(task.activity).execute();
            } else {
                // Any exception while building or showing the dialog is swallowed.
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
                    alert.setTitle(R.string.txt_Error);
                    alert.setMessage(R.string.txt_server_connection_fail)
                            .setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryYesListener(this));
                    alert.setNegativeButton(R.string.txt_kheir, new RetryNoListener(this));
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                } catch (Exception ignored) {
                }
            }

        }
    }
