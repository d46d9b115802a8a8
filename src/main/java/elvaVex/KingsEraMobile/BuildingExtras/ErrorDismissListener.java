/*
 * Button handler of the error-message dialog: it closes the dialog and finishes the detail
 * fragment's host activity.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable runnable;

    ErrorDismissListener(ErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        dia.cancel();
        this.runnable.task.fragment.getActivity().finish();
    }
}
