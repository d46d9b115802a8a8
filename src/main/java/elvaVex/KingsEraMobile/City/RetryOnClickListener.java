/*
 * Positive button of the retry dialog: it cancels the dialog and starts a new CityDetailTask for
 * the same activity, leaving soundRetryCount unchanged.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

// LISTENER: dismiss and retry connection
class RetryOnClickListener implements DialogInterface.OnClickListener {

    final RetryConnectionRunnable runnable;

    RetryOnClickListener(RetryConnectionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new CityDetailTask(runnable.task.activity).execute();
    }
}
