/*
 * Handles the positive button of RetryConnectionRunnable's failure dialog: when the user agrees to
 * retry, it cancels the dialog and runs a new CompleteConstructionTask on the same screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryConnectionPositiveListener implements DialogInterface.OnClickListener {
    final RetryConnectionRunnable runnable;

    RetryConnectionPositiveListener(RetryConnectionRunnable retryConnectionRunnable) {
        this.runnable = retryConnectionRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        final CompleteConstructionTask completeConstruction = new CompleteConstructionTask(this.runnable.task.screen);
        completeConstruction.execute(new Void[0]);
    }
}
