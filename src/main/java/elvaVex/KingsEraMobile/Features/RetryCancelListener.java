/*
 * Negative button of RetryRunnable's connection-failure alert. It closes the alert and finishes
 * the features activity instead of retrying.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    final RetryRunnable runnable;

    RetryCancelListener(RetryRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.useFeatureTask.activity.finish();
    }
}
