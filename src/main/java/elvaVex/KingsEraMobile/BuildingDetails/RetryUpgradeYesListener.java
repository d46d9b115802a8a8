/*
 * Handles the positive button of the upgrade retry dialog by re-running UpgradeBuildingTask with
 * the same building and extra names; upgradeRetryCount is left unchanged.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryUpgradeYesListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new UpgradeBuildingTask(parent.task.screen, parent.task.buildingName, parent.task.extraName).execute();
    }
    RetryUpgradeYesListener(RetryUpgradeRunnable parent1) {
      parent = parent1;
    }
    final RetryUpgradeRunnable parent;
}
