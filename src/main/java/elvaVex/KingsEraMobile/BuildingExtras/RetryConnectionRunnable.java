/*
 * Handles a failed detail fetch on the UI thread. The first two failures start a new fetch without
 * telling the user; later ones show a dialog that offers a retry or leaves the screen.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectionRunnable implements Runnable {
    final ExtraDetailTask task;

    RetryConnectionRunnable(ExtraDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // retryCount goes 0 to 1 and then 1 to 2 on silent retries, so the third failure shows the
        // dialog. Nothing here lowers the count.
        if (this.task.fragment.retryCount < 2) {
        	this.task.fragment.retryCount = this.task.fragment.retryCount + 1;
            new ExtraDetailTask(this.task.fragment).execute();
            return;
        }
        // Errors while building or showing the dialog are swallowed, for example when the activity
        // is no longer available.
        try {
        	android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.task.fragment.getActivity());
            builder.setTitle(R.string.txt_Error);
            builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryClickListener(this));
            builder.setNegativeButton(R.string.txt_kheir, new CancelExitListener(this));
          android.app.AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }
}
