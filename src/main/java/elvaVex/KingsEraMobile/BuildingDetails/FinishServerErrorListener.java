/*
 * Handles the positive button of ShowServerErrorRunnable's HTTP status dialog: it cancels the
 * dialog and finishes the screen's activity, so a non-200 reply closes the screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class FinishServerErrorListener implements DialogInterface.OnClickListener {
    final ShowServerErrorRunnable runnable;

    FinishServerErrorListener(ShowServerErrorRunnable showServerErrorRunnable) {
        this.runnable = showServerErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.screen.getActivity().finish();
    }
}
