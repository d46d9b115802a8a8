/*
 * Cancels the error dialog, then finishes the activity of the load task that showed it, so
 * acknowledging the error closes the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    ErrorDialogDismissListener(ErrorDialogRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.task.activity.finish();
    }
}
