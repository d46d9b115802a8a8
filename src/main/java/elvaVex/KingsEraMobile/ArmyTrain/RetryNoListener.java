/*
 * Answers no to the retry prompt of RetryRunnable2 by closing the dialog and finishing the
 * training activity, so no further request is sent.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class RetryNoListener implements DialogInterface.OnClickListener {
    final RetryRunnable2 parent;

    RetryNoListener(RetryRunnable2 retryRunnable2) {
        parent = retryRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        parent.task.activity.finish();
    }
}
