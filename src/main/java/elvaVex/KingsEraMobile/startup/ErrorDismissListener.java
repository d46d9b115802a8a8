/*
 * Closes the error dialog that ShowErrorRunnable shows for a non-zero result code, and leaves the
 * startup activity running.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
    final ShowErrorRunnable errorRunnable;

    ErrorDismissListener(ShowErrorRunnable errRunnable) {
        errorRunnable = errRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
