/*
 * Runs on the UI thread after a UseFeatureTask times out or hits a protocol error. It retries
 * silently a limited number of times, then asks the user whether to retry or leave. retryCount
 * lives on the activity and is shared by all tasks.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable implements Runnable {
    final UseFeatureTask useFeatureTask;

    RetryRunnable(UseFeatureTask useFeatureTask){
        this.useFeatureTask = useFeatureTask;
    }

    @Override
    public void run() {
        // With retryCount starting at 0, the first and second failures retry silently as the count
        // goes to 1 and then 2. The third failure finds 2 and shows the alert, and nothing here
        // resets the count.
        if (useFeatureTask.activity.retryCount < 2) {
            useFeatureTask.activity.retryCount++;
            new UseFeatureTask(useFeatureTask.activity).execute();
        } else {
            // Any exception while building or showing the alert is ignored, so the runnable ends
            // without a dialog.
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(useFeatureTask.activity);
                dialogBuilder.setTitle(R.string.txt_Error);
                dialogBuilder.setMessage(R.string.txt_server_connection_fail).
                        setCancelable(false).
                        setPositiveButton(R.string.txt_bale, new RetryOkListener(this));
                dialogBuilder.setNegativeButton(R.string.txt_kheir, new RetryCancelListener(this));
                dialogBuilder.create().show();
            } catch (Exception e) {
            }
        }
    }
}
