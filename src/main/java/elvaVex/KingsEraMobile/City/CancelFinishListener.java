/*
 * Negative-button handler for the retry dialog that RetryConnectionRunnable shows: it cancels the
 * dialog, then finishes the CityViewActivity held by that runnable's task.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

// LISTENER: dismiss and finish activity
class CancelFinishListener implements DialogInterface.OnClickListener {

    final RetryConnectionRunnable runnable;

    CancelFinishListener(RetryConnectionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
