/*
 * Shows, on the UI thread, a non-cancelable dialog for an upgrade reply whose HTTP status was not
 * 200. Its button, through UpgradeStatusErrorOkListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeStatusErrorRunnable implements Runnable {
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
        builder.setTitle(R.string.txt_Error);
        // The code is appended to fixed text, so a 500 reply gives a message ending in 500.
        builder.setMessage("\u0650Error in server connection. " + statusCode)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new UpgradeStatusErrorOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    ShowUpgradeStatusErrorRunnable(UpgradeBuildingTask task1, int statusCode1) {
      task = task1;
      statusCode = statusCode1;
    }
    final UpgradeBuildingTask task;
  private final int statusCode;
}
