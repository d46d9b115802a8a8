/*
 * Handles the button of the dialog built by ShowMessageRunnable. It only cancels the dialog and
 * leaves the activity open.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShowMessageRunnable runnable;

    DismissDialogListener(ShowMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
