/*
 * Back-button handler of ErrorDialogRunnable's dialog; it cancels the dialog and finishes the
 * activity of the FetchServersTask that reported the error.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ErrorDialogExitListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    ErrorDialogExitListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
