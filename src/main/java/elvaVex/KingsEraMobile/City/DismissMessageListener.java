/*
 * Positive-button handler of ShowMessageDialogRunnable's dialog: it cancels the dialog, then
 * finishes the CityViewActivity of the CityViewLoadTask that got the error result.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

// CLICK LISTENER: dismiss dialog and finish activity
class DismissMessageListener implements DialogInterface.OnClickListener {

    final ShowMessageDialogRunnable runnable;

    DismissMessageListener(ShowMessageDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
