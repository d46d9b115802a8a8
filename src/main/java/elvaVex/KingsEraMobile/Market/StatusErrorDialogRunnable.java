/*
 * Shows a non-cancelable dialog for a non-success HTTP status from DistributeResourcesTask2. The
 * status code is appended to the message, so 404 ends it with "connection. 404". Its button goes
 * to StatusErrorDismissListener, which closes the progress dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class StatusErrorDialogRunnable implements Runnable {
  StatusErrorDialogRunnable(DistributeResourcesTask2 distributeresourcestask2, int code) {
    owner = distributeresourcestask2;
    statusCode = code;
  }

  public void run() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
    dialogBuilder.setTitle("\u062E\u0637\u0627");
    dialogBuilder.setMessage((new StringBuilder("\u0650Error in server connection. ")).append(statusCode).toString())
    .setCancelable(false)
    .setPositiveButton("\u0628\u0627\u0632\u06AF\u0634\u062A", new StatusErrorDismissListener(this));
    AlertDialog alert = dialogBuilder.create();
    alert.show();
  }

  private final int statusCode;
  final DistributeResourcesTask2 owner;
}
