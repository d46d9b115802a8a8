/*
 * Shows a non-cancelable error dialog on the UI thread with the message handed over by
 * DistributeResourcesTask2. Its single button, handled by MessageDismissListener, closes the
 * dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class MessageDialogRunnable implements Runnable {
  MessageDialogRunnable(DistributeResourcesTask2 distributeresourcestask2, String s) {
    owner = distributeresourcestask2;
    message = s;
  }

  public void run() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
    dialogBuilder.setTitle("\u062E\u0637\u0627");
    dialogBuilder.setMessage(message).setCancelable(false)
    .setPositiveButton("\u0628\u0627\u0632\u06AF\u0634\u062A", new MessageDismissListener(this));
    AlertDialog alert = dialogBuilder.create();
    alert.show();
  }

  private final String message;
  final DistributeResourcesTask2 owner;
}
