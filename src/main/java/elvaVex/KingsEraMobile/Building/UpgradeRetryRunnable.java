/*
 * Handles a network failure of BuildingUpgradeTask on the UI thread: while the activity's
 * unusedFlag3 counter is below 2 it increments it and silently resends the same building and
 * extra. Once that limit is reached, it asks the user in a dialog whether to retry or leave.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class UpgradeRetryRunnable implements Runnable {
        final BuildingUpgradeTask task;

        UpgradeRetryRunnable(BuildingUpgradeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.activity.unusedFlag3 < 2) {
                task.activity.unusedFlag3++;
                new BuildingUpgradeTask(task.activity, task.buildingName, task.extraName).execute();
            } else {
                // Any exception while building or showing the dialog is swallowed.
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
                    alert.setTitle(R.string.txt_Error);
                    alert.setMessage(R.string.txt_server_connection_fail)
                            .setCancelable(false).setPositiveButton(R.string.txt_bale, new UpgradeRetryYesListener(this));
                    alert.setNegativeButton(R.string.txt_kheir, new UpgradeRetryNoListener(this));
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                } catch (Exception ignored) {
                }
            }

        }
    }
