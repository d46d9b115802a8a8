/*
 * Handles the positive button of ShowErrorRunnable2's error dialog: it cancels the dialog, then
 * finishes the activity hosting the CompleteConstructionTask's screen.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final ShowErrorRunnable2 runnable;

    FinishActivityListener(ShowErrorRunnable2 showErrorRunnable2) {
        this.runnable = showErrorRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.screen.getActivity().finish();
    }
}
