/*
 * Closes the dialog shown for a non-200 HTTP status, then finishes the fragment's host activity,
 * leaving the buildings screen.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class CloseServerErrorListener implements DialogInterface.OnClickListener {
    final ShowServerErrorRunnable runnable;

    CloseServerErrorListener(ShowServerErrorRunnable showServerErrorRunnable) {
        this.runnable = showServerErrorRunnable;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        runnable.task.activity.getActivity().finish();
    }
}
