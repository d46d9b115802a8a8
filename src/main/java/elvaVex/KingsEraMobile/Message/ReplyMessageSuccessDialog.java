/*
 * Shown on the UI thread after the server accepts a reply with code 0. It uses a fixed title
 * string rather than a resource and shows the server's result message. The dialog cannot be
 * cancelled, so its button is the only way out.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ReplyMessageSuccessDialog implements Runnable {
    final ReplyMessageTask task;
    private final String serverMessage;
    ReplyMessageSuccessDialog(ReplyMessageTask task, String serverMessage) {
        this.task = task;
        this.serverMessage = serverMessage;
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle("انجام شد");
        alertDialogBuilder.setMessage(serverMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ReplyMessageSuccessDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
