/*
 * Handles the button of the start-result dialog. It cancels the dialog and runs a new
 * FetchCeremonyTask, so the ceremony list is fetched again after a start.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

final class RetryStartListener implements DialogInterface.OnClickListener {
    final ShowResultRunnable runnable;

    RetryStartListener(ShowResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        new FetchCeremonyTask(runnable.task.activity).execute(new Void[0]);
    }
}
