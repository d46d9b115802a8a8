/*
 * Shows the combined per-city result text that StartCeremonyTask collected in pendingMessage. It
 * first dismisses the loading dialog opened by StartCeremonyListener. The dialog's button goes
 * through RetryStartListener, which fetches the ceremony list again.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowResultRunnable implements Runnable {
    final StartCeremonyTask task;

    ShowResultRunnable(StartCeremonyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.loadingDialog != null)
            task.activity.loadingDialog.dismiss();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(task.activity.pendingMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new RetryStartListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
