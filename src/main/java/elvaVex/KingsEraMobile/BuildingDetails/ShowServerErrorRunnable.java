/*
 * Reports a non-200 HTTP status from CompleteConstructionTask in a non-cancelable error dialog
 * whose only button finishes the activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable implements Runnable {
    final CompleteConstructionTask task;
    private final int code;

    ShowServerErrorRunnable(CompleteConstructionTask completeConstructionTask, int i) {
        this.task = completeConstructionTask;
        this.code = i;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.screen.getActivity());
        alertDialog.setTitle(R.string.txt_Error);
        // The status code is appended after the fixed text, so a 503 reply makes the message end
        // in " 503".
        alertDialog.setMessage("\u0650Error in server connection. " + this.code).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new FinishServerErrorListener(this));
        alertDialog.create().show();
    }
}
