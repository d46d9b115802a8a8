/*
 * Shows a non-cancelable error dialog with the given text on the UI thread. Its only button,
 * through FinishErrorListener, closes the dialog and finishes the activity. FetchCeremonyTask uses
 * it for server error text and for unexpected exceptions.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable implements Runnable {
    final FetchCeremonyTask task;
    private final String message;

    ShowErrorRunnable(FetchCeremonyTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new FinishErrorListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
