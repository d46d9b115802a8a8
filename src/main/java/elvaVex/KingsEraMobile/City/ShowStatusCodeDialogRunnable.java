/*
 * Shows a non-cancelable dialog for a non-200 HTTP status from CityViewLoadTask, with the code
 * after a space, e.g. 500 ends the text with "connection. 500". Its only button is handled by
 * DismissAndExitListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

// UI RUNNABLE: show server status code error dialog then finish
class ShowStatusCodeDialogRunnable implements Runnable {

    final CityViewLoadTask task;

    private final int statusCode;

    ShowStatusCodeDialogRunnable(CityViewLoadTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
        dialog.setTitle(R.string.txt_Error);
        dialog.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false)
              .setPositiveButton(R.string.txt_bazgasht, new DismissAndExitListener(this));
        dialog.create().show();
    }
}
