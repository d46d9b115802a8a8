/*
 * Handles the positive button of the dialog ShowMessageRunnable builds: it closes that dialog,
 * then dismisses the progress dialog on the CompleteConstructionTask's screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShowMessageRunnable runnable;

    DismissDialogListener(ShowMessageRunnable showMessageRunnable) {
        this.runnable = showMessageRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.screen.progressDialog.dismiss();
    }
}
