/*
 * Shown on the UI thread when parseResultMessage returns anything but "No". It displays that
 * returned text, held in the task's serverMessage field, in a non-cancelable error dialog whose
 * only button finishes the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ReadMessageFailDialog implements Runnable {
    final ReadMessageTask task;
    ReadMessageFailDialog(ReadMessageTask task) {
        this.task = task;
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage(task.serverMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ReadMessageFailDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
