/*
 * Handles the negative button of the connection-failure dialog. It cancels the dialog and finishes
 * the activity that ran the fetch.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    final RetryFetchRunnable runnable;

    ExitListener(RetryFetchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
