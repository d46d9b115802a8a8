/*
 * Button handler of the HTTP-status error dialog: it closes the dialog and finishes the detail
 * fragment's host activity.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class ServerErrorDismissListener implements DialogInterface.OnClickListener {
    final ServerErrorDialogRunnable runnable;

    ServerErrorDismissListener(ServerErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        dia.cancel();
        this.runnable.task.fragment.getActivity().finish();
    }
}
