/*
 * Shows, on the UI thread, a non-cancelable dialog with the error text that CityDetailTask got
 * from the reply parser. Its only button, through ShowErrorOkListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable implements Runnable {
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ShowErrorOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    ShowErrorRunnable(CityDetailTask task1, String errorMessage1) {
      task = task1;
      errorMessage = errorMessage1;
    }
    final CityDetailTask task;
  /**
   * The parser's message, fixed when the runnable is constructed.
   */
  private final String errorMessage;
}
