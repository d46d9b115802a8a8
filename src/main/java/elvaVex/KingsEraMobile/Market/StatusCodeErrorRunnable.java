/*
 * Shows a non-cancelable dialog for a CancelOfferTask response whose HTTP status is not 200, with
 * the status appended to the message, for example 404; its button finishes the activity through
 * StatusCodeFinishListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class StatusCodeErrorRunnable implements Runnable {
  final CancelOfferTask task;
  private final int statusCode;

  @Override
  public void run() {
    AlertDialog.Builder alertbox = new AlertDialog.Builder(task.activity);
    alertbox.setTitle("\u062e\u0637\u0627");
    alertbox
        .setMessage("\u0650Error in server connection. " + statusCode)
        .setCancelable(false)
        .setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a",
            new StatusCodeFinishListener(this));

    AlertDialog alert = alertbox.create();
    alert.show();
  }

  StatusCodeErrorRunnable(CancelOfferTask task, int statusCode) {
    this.task = task;
    this.statusCode = statusCode;
  }

}
