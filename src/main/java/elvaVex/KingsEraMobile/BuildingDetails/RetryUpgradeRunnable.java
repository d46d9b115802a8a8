/*
 * Runs on the UI thread after an upgrade request times out while connecting, and either repeats
 * the request at once or asks the user with txt_bale and txt_kheir buttons.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryUpgradeRunnable implements Runnable {
    public void run() {
        // upgradeRetryCount lives on the fragment and is only incremented here. Values 0 and 1
        // retry at once, so after two automatic retries every later timeout shows the dialog.
        if (task.screen.upgradeRetryCount < 2) {
            task.screen.upgradeRetryCount++;
            // The new task reuses the failed task's buildingName and extraName, so the same
            // upgrade request is sent again.
            new UpgradeBuildingTask(task.screen, task.buildingName, task.extraName).execute();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new RetryUpgradeYesListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new RetryUpgradeNoListener(this));

                AlertDialog alert = builder.create();
                alert.show();

            } catch (java.lang.Exception ex) {
            }

        }
    }
    RetryUpgradeRunnable(UpgradeBuildingTask task1) {
      task = task1;
    }
    final UpgradeBuildingTask task;
}
