/*
 * Shows an error dialog ending with a number: the HTTP status when it is not 200, or the server's
 * result code when that is not 0. For example, code 3 shows the message followed by 3. Its button
 * finishes the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class SentBoxStatusDialog implements Runnable {
    final SentBoxTask task;
    private final int responseStatusCode;
    SentBoxStatusDialog(SentBoxTask task, int responseStatusCode) {
        this.task = task;
        this.responseStatusCode = responseStatusCode;
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage("ِError in server connection. " + responseStatusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new SentBoxStatusDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
