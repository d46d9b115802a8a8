/*
 * Handles the button of the ShowErrorMessageRunnable dialog: it closes the dialog and then
 * finishes the startup activity.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;

class ErrorFinishListener implements DialogInterface.OnClickListener {
    final ShowErrorMessageRunnable errorRunnable;

    ErrorFinishListener(ShowErrorMessageRunnable errRunnable) {
        errorRunnable = errRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // The activity is reached through the runnable's AnnouncementTask.
        errorRunnable.task.activity.finish();
    }
}
