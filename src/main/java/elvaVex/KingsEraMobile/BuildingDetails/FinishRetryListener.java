/*
 * Handles the negative button of RetryUpgradeRunnable2's connection-failure dialog: turning down
 * another upgrade attempt cancels the dialog and finishes the owner fragment's activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class FinishRetryListener implements DialogInterface.OnClickListener {
    final RetryUpgradeRunnable2 runnable;

    FinishRetryListener(RetryUpgradeRunnable2 retryUpgradeRunnable2) {
        this.runnable = retryUpgradeRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.owner.getActivity().finish();
    }
}
