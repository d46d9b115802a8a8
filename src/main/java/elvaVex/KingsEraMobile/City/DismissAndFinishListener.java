/*
 * Positive-button handler of ShowErrorDialogRunnable's dialog: it cancels the dialog, then
 * finishes the CityViewActivity of the CityDetailTask that raised the error.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

// CLICK LISTENER: dismiss dialog and finish activity
class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final ShowErrorDialogRunnable runnable;

    DismissAndFinishListener(ShowErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
