/*
 * Shows a non-cancelable dialog for a non-success HTTP status from DistributeResourcesTask, with
 * the status appended to the message. For example, 500 gives "Error in server connection. 500".
 * Its button closes the progress dialog and finishes the activity through CloseFinishListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ServerErrorDialogRunnable2 implements Runnable {
  ServerErrorDialogRunnable2(DistributeResourcesTask distributeresourcestask, int code) {
    owner = distributeresourcestask;
    this.code = code;
  }

  public void run() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
    dialogBuilder.setTitle("\u062E\u0637\u0627");
    dialogBuilder.setMessage((new StringBuilder("Error in server connection. ")).append(code).toString())
    .setCancelable(false)
    .setPositiveButton("\u0628\u0627\u0632\u06AF\u0634\u062A", new CloseFinishListener(this));
    AlertDialog alert = dialogBuilder.create();
    alert.show();
  }

  private final int code;
  final DistributeResourcesTask owner;
}
