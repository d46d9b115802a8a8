/*
 * Shown on the UI thread when parseResultMessage returns anything but "No" for the sentbox
 * request. The dialog shows that text, cannot be cancelled, and its only button finishes the
 * message activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class SentBoxErrorDialog implements Runnable {
    final SentBoxTask task;
    private final String serverMessage;
    SentBoxErrorDialog(SentBoxTask task, String serverMessage) {
        this.task = task;
        this.serverMessage = serverMessage;
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage(serverMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new SentBoxErrorDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
