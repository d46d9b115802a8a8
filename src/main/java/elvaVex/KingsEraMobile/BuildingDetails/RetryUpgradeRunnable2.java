/*
 * Handles an upgrade connect timeout on the UI thread: it retries silently while the fragment's
 * upgradeRetries counter allows, then offers a dialog to retry or leave the screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryUpgradeRunnable2 implements Runnable {
    final UpgradeBuildingTask2 task;

    RetryUpgradeRunnable2(UpgradeBuildingTask2 upgradeBuildingTask2) {
        this.task = upgradeBuildingTask2;
    }

    @Override
    public void run() {
        // Retry silently twice before asking the user
        if (this.task.owner.upgradeRetries < 2) {
            this.task.owner.upgradeRetries = this.task.owner.upgradeRetries + 1;
            // Reuses the failed task's buildingName; a new task object is needed because an
            // AsyncTask instance can execute only once.
            new UpgradeBuildingTask2(this.task.owner, this.task.buildingName).execute(new Void[0]);
            return;
        }
        // Any exception thrown while building or showing the dialog is swallowed, so nothing is
        // shown in that case.
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.owner.getActivity());
            alertDialog.setTitle(R.string.txt_Error);
            alertDialog.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryUpgradePositiveListener(this));
            alertDialog.setNegativeButton(R.string.txt_kheir, new FinishRetryListener(this));
            alertDialog.create().show();
        } catch (Exception e) {
        }
    }
}
