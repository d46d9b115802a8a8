/*
 * Shows the CompleteConstructionTask's errorMessage in an untitled, non-cancelable dialog;
 * pressing its button also closes the screen's progressDialog through DismissDialogListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowMessageRunnable implements Runnable {
    final CompleteConstructionTask task;

    ShowMessageRunnable(CompleteConstructionTask completeConstructionTask) {
        this.task = completeConstructionTask;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.screen.getActivity());
        alertDialog.setTitle("");
        // errorMessage is read when this runnable runs, not when it was posted.
        alertDialog.setMessage(this.task.errorMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DismissDialogListener(this));
        alertDialog.create().show();
    }
}
