/*
 * Shows the server's message when a ceremony start returns a non-zero code. The dialog is
 * non-cancelable, has an empty title, and its button is handled by DialogDismissListener.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowStartErrorRunnable implements Runnable {
    final StartCeremonyTask task;
    private final String message;

    ShowStartErrorRunnable(StartCeremonyTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new DialogDismissListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
