/*
 * Negative button of the connection-failure dialog: cancels the dialog, then finishes the activity
 * of the ResearchArmyTask2 whose retries ran out.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ExitConnectionListener implements DialogInterface.OnClickListener {
    final RetryConnectionRunnable owner;

    ExitConnectionListener(RetryConnectionRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.task.activity.finish();
    }
}
