/*
 * Handles the button of the HTTP status error dialog from ShowServerErrorRunnable. It cancels the
 * dialog and finishes the activity that ran the fetch.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

final class FinishServerErrorListener implements DialogInterface.OnClickListener {
    final ShowServerErrorRunnable runnable;

    FinishServerErrorListener(ShowServerErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
