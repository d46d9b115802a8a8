/*
 * Retry button for BuildingUpgradeRetryRunnable's dialog: it closes the dialog and starts a new
 * BuildingUpgradeTask with the previous task's activity, building name and extra name.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final BuildingUpgradeRetryRunnable runnable;

    RetryDialogListener(BuildingUpgradeRetryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(
    		DialogInterface dia, int which) {
          dia.cancel();
          new BuildingUpgradeTask(this.runnable.task.activity,this.runnable.task.buildingName,this.runnable.task.extraName).execute();
      }
}
