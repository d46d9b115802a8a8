/*
 * Closes the result dialog and nothing more. Unlike the error listeners, it neither finishes the
 * activity nor reloads the list.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class CloseResultDialogListener implements DialogInterface.OnClickListener {
    final ShowResultDialogRunnable runnable;

    CloseResultDialogListener(ShowResultDialogRunnable showResultDialogRunnable) {
        this.runnable = showResultDialogRunnable;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
