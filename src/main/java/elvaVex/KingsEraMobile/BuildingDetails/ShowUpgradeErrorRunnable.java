/*
 * Shows the parser's error text from an upgrade reply in a non-cancelable dialog. Its button,
 * through UpgradeErrorOkListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeErrorRunnable implements Runnable {
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new UpgradeErrorOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    ShowUpgradeErrorRunnable(UpgradeBuildingTask task1, String errorMessage1) {
      task = task1;
      errorMessage = errorMessage1;
    }
    final UpgradeBuildingTask task;
  /**
   * The parser's message, fixed when the runnable is constructed.
   */
  private final String errorMessage;
}
