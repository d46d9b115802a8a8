/*
 * Positive button of the connection-failure dialog: cancels it and starts a new ResearchArmyTask2
 * for the same activity, leaving retryCount unchanged.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryConnectionListener implements DialogInterface.OnClickListener {
    final RetryConnectionRunnable owner;

    RetryConnectionListener(RetryConnectionRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new ResearchArmyTask2(owner.task.activity).execute();
    }
}
