/*
 * Negative button of the load-failure dialog: cancels it and finishes the load task's activity,
 * leaving the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryLoadExitListener implements DialogInterface.OnClickListener {
    final RetryLoadRunnable owner;

    RetryLoadExitListener(RetryLoadRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.task.activity.finish();
    }
}
