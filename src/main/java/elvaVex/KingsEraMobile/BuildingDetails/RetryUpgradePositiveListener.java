/*
 * Handles the positive button of RetryUpgradeRunnable2's failure dialog: it cancels the dialog and
 * starts a new UpgradeBuildingTask2 with the same fragment and building name as the failed task.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryUpgradePositiveListener implements DialogInterface.OnClickListener {
    final RetryUpgradeRunnable2 runnable;

    RetryUpgradePositiveListener(RetryUpgradeRunnable2 retryUpgradeRunnable2) {
        this.runnable = retryUpgradeRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        final UpgradeBuildingTask2 upgradeBuilding = new UpgradeBuildingTask2(this.runnable.task.owner, this.runnable.task.buildingName);
        upgradeBuilding.execute(new Void[0]);
    }
}
