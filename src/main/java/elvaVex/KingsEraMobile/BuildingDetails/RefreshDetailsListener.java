/*
 * Handles the positive button of ShowUpgradeResultRunnable's success dialog: it cancels the dialog
 * and starts a fresh LoadBuildingDetailsTask on the same fragment, so the details show the
 * building's new state.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RefreshDetailsListener implements DialogInterface.OnClickListener {
    final ShowUpgradeResultRunnable runnable;

    RefreshDetailsListener(ShowUpgradeResultRunnable showUpgradeResultRunnable) {
        this.runnable = showUpgradeResultRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        final LoadBuildingDetailsTask buildingDetails = new LoadBuildingDetailsTask(this.runnable.task.owner);
        buildingDetails.execute(new Void[0]);
    }
}
