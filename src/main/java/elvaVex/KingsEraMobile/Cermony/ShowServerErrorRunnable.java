/*
 * Reports a non-200 HTTP status from the fetch in a non-cancelable error dialog, with the numeric
 * code appended to a fixed message; a 500 reply, for example, ends the text with " 500". The
 * button finishes the activity through FinishServerErrorListener.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable implements Runnable {
    final FetchCeremonyTask task;
    private final int statusCode;

    ShowServerErrorRunnable(FetchCeremonyTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new FinishServerErrorListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
