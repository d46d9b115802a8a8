/*
 * Positive-button handler of ShowStatusErrorRunnable2's dialog: it cancels the dialog, then
 * finishes the CityViewActivity of the CityDetailTask that got the non-200 status.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

// CLICK LISTENER: dismiss dialog and finish activity
class DismissAndFinishStatusListener implements DialogInterface.OnClickListener {

    final ShowStatusErrorRunnable2 runnable;

    DismissAndFinishStatusListener(ShowStatusErrorRunnable2 runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
