/*
 * Button handler for the HTTP error dialog: cancels it, then finishes the load task's activity, so
 * the screen closes once the error is acknowledged.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class HttpErrorDialogDismissListener implements DialogInterface.OnClickListener {
    final HttpErrorDialogRunnable owner;

    HttpErrorDialogDismissListener(HttpErrorDialogRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.task.activity.finish();
    }
}
