/*
 * Handles the positive button of the connection-failure dialog. It cancels the dialog and starts a
 * new FetchCeremonyTask for the same activity, leaving startCount unchanged.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

final class RetryFetchListener implements DialogInterface.OnClickListener {
    final RetryFetchRunnable runnable;

    RetryFetchListener(RetryFetchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new FetchCeremonyTask(runnable.task.activity).execute(new Void[0]);
    }
}
