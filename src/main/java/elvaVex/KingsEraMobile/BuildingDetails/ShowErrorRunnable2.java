/*
 * Shows a non-cancelable error dialog with a message passed in by CompleteConstructionTask; its
 * only button finishes the activity through FinishActivityListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable2 implements Runnable {
    final CompleteConstructionTask task;
    /**
     * Shown as-is as the dialog body.
     */
    private final String message;

    ShowErrorRunnable2(CompleteConstructionTask completeConstructionTask, String str) {
        this.task = completeConstructionTask;
        this.message = str;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.screen.getActivity());
        alertDialog.setTitle(R.string.txt_Error);
        alertDialog.setMessage(this.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new FinishActivityListener(this));
        alertDialog.create().show();
    }
}
