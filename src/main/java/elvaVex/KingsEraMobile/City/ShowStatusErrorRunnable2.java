/*
 * Shows a non-cancelable dialog for a non-200 HTTP status from CityDetailTask, with the code
 * appended without a space, e.g. 500 ends with "connection.500". Its only button finishes the
 * activity through DismissAndFinishStatusListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

// UI RUNNABLE: show server status code error dialog then finish
class ShowStatusErrorRunnable2 implements Runnable {

    final CityDetailTask task;

    private final int statusCode;

    ShowStatusErrorRunnable2(CityDetailTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
        dialog.setTitle(R.string.txt_Error);
        dialog.setMessage("\u0650Error in server connection." + statusCode).setCancelable(false)
              .setPositiveButton(R.string.txt_bazgasht, new DismissAndFinishStatusListener(this));
        dialog.create().show();
    }
}
