/*
 * Handles the button of ShowErrorRunnable's dialog. It cancels the dialog and then finishes the
 * activity, so a request or parse error ends the screen.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

final class FinishErrorListener implements DialogInterface.OnClickListener {
    final ShowErrorRunnable runnable;

    FinishErrorListener(ShowErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        runnable.task.activity.finish();
    }
}
