/*
 * Shows the server's message when the fetch reply has a non-zero code. The dialog has an empty
 * title and cannot be cancelled by back or an outside touch. Its button only closes the dialog, so
 * the activity stays open.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowMessageRunnable implements Runnable {
    final FetchCeremonyTask task;
    private final String message;

    ShowMessageRunnable(FetchCeremonyTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new DismissDialogListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
