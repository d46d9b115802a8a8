/*
 * Dialog button handler that cancels the dialog and finishes the activity reached through the
 * given runnable's task, closing the features screen.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final RetryRunnable2 runnable;

    FinishClickListener(RetryRunnable2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
