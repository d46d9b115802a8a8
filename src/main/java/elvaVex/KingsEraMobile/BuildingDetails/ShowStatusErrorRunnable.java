/*
 * Shows, on the UI thread, a non-cancelable dialog for a city detail reply whose HTTP status was
 * not 200. Its button, through ShowStatusErrorOkListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowStatusErrorRunnable implements Runnable {
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
        builder.setTitle(R.string.txt_Error);
        // The code is appended to fixed text, so a 404 reply gives a message ending in 404.
        builder.setMessage("\u0650Error in server connection. " + statusCode)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ShowStatusErrorOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    ShowStatusErrorRunnable(CityDetailTask task1, int statusCode1) {
      task = task1;
      statusCode = statusCode1;
    }
    final CityDetailTask task;
  private final int statusCode;
}
