/*
 * Shows a non-cancelable error dialog on the UI thread for CancelOfferTask, holding either the
 * server's error message or an exception's toString text. Its only button finishes the activity
 * through ErrorFinishListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ErrorMessageRunnable implements Runnable {
  ErrorMessageRunnable(CancelOfferTask task, String jsonResult) {
    this.task = task;
    this.message = jsonResult;
  }

  final CancelOfferTask task;
  private final String message;

  @Override
  public void run() {
    AlertDialog.Builder alertbox = new AlertDialog.Builder(task.activity);
    alertbox.setTitle("\u062e\u0637\u0627");
    alertbox.setMessage(message).setCancelable(false)
        .setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ErrorFinishListener(this));

    AlertDialog alert = alertbox.create();
    alert.show();
  }

}
