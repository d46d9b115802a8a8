/*
 * Closes the error dialog, then finishes the fragment's host activity. Every error shown by
 * ShowErrorDialogRunnable therefore leaves the screen.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class CloseErrorDialogListener implements DialogInterface.OnClickListener {
    final ShowErrorDialogRunnable runnable;

    CloseErrorDialogListener(ShowErrorDialogRunnable showErrorDialogRunnable) {
        this.runnable = showErrorDialogRunnable;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        runnable.task.activity.getActivity().finish();
    }
}
