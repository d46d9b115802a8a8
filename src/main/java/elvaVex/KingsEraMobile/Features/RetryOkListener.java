/*
 * Positive button of RetryRunnable's failure alert: starts another UseFeatureTask for the same
 * selected feature. retryCount is not reset, so a further failure shows the alert again at once.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class RetryOkListener implements DialogInterface.OnClickListener {
    final RetryRunnable runnable;

    RetryOkListener(RetryRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new UseFeatureTask(runnable.useFeatureTask.activity).execute();
    }
}
