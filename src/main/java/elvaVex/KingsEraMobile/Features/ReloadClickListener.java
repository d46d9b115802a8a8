/*
 * Dialog button that cancels the dialog and starts a new FetchFeaturesTask for the activity
 * reached through the runnable's task, reloading the feature list.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
    final RetryRunnable2 runnable;

    ReloadClickListener(RetryRunnable2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new FetchFeaturesTask(runnable.task.activity).execute();
    }
}
