/*
 * Shown on the UI thread when the readMessage request returns an HTTP status other than 200. The
 * dialog text ends with that number, so a 500 reply shows the message followed by 500, and its
 * button finishes the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ReadMessageStatusDialog implements Runnable {
    final ReadMessageTask task;
    private final int responseStatusCode;
    ReadMessageStatusDialog(ReadMessageTask task, int responseStatusCode) {
        this.task = task;
        this.responseStatusCode = responseStatusCode;
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage("ِError in server connection. " + responseStatusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ReadMessageStatusDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
