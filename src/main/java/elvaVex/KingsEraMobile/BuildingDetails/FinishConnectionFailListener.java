/*
 * Handles the negative button of the connection-failure dialog that RetryConnectionRunnable shows
 * after its silent retries: it cancels the dialog and finishes the screen's activity instead of
 * retrying.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class FinishConnectionFailListener implements DialogInterface.OnClickListener {
    final RetryConnectionRunnable runnable;

    FinishConnectionFailListener(RetryConnectionRunnable retryConnectionRunnable) {
        this.runnable = retryConnectionRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.screen.getActivity().finish();
    }
}
