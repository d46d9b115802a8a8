/*
 * No handler of RetryOrFailRunnable's connection-failure dialog: closes the dialog and finishes
 * the activity of the runnable's BuildingUpgradeTask2, abandoning the upgrade.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FailFinishClickListener implements android.content.DialogInterface.OnClickListener {

    final RetryOrFailRunnable retryorfailrunnable;

    FailFinishClickListener(RetryOrFailRunnable retryorfailrunnable) {
        super();
        this.retryorfailrunnable = retryorfailrunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        retryorfailrunnable.buildingupgradetask2.activity.finish();
    }
}
