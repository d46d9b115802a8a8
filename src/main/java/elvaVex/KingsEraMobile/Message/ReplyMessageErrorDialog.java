/*
 * Shows a non-cancelable error dialog on the UI thread with the text passed in by
 * ReplyMessageTask. That text is either the parser's failure text or the server's result message
 * for a non-zero code, and the button finishes the reply activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ReplyMessageErrorDialog implements Runnable {
    final ReplyMessageTask task;
    private final String serverMessage;
    ReplyMessageErrorDialog(ReplyMessageTask task, String serverMessage) {
        this.task = task;
        this.serverMessage = serverMessage;
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage(serverMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ReplyMessageErrorDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
