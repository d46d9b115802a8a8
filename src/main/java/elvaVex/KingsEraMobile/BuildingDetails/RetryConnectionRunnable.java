/*
 * Handles a failed CompleteConstructionTask on the UI thread: it retries silently while the
 * screen's constructionRetries counter is below 2, then asks the user whether to try again.
 * Because the counter lives on the screen, it persists across the fresh task instance that each
 * retry creates.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectionRunnable implements Runnable {
    final CompleteConstructionTask task;

    RetryConnectionRunnable(CompleteConstructionTask completeConstructionTask) {
        this.task = completeConstructionTask;
    }

    @Override
    public void run() {
        // Retry silently twice before asking the user
        if (this.task.screen.constructionRetries < 2) {
            // The counter goes 0 to 1 to 2, so the third failure in a row reaches the dialog.
            this.task.screen.constructionRetries = this.task.screen.constructionRetries + 1;
            final CompleteConstructionTask completeConstructionTask = new CompleteConstructionTask(this.task.screen);
            completeConstructionTask.execute(new Void[0]);
        } else {
            // Any exception thrown while building or showing the dialog is swallowed, and no
            // prompt appears.
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.screen.getActivity());
                alertDialog.setTitle(R.string.txt_Error);
                alertDialog.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryConnectionPositiveListener(this));
                alertDialog.setNegativeButton(R.string.txt_kheir, new FinishConnectionFailListener(this));
                alertDialog.create().show();
            } catch (Exception e) {
            }
        }
    }
}
