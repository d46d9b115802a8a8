/*
 * Shows a non-cancelable error dialog for OffersLoadTask with errorCode appended to the message,
 * for example 500 gives text ending in "500"; its button finishes the activity through
 * ServerErrorDialogListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ServerErrorDialogRunnable implements Runnable {
  final OffersLoadTask task;

  @Override
  public void run() {

    AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle("\u062e\u0637\u0627");
    builder
        .setMessage("\u0650Error in server connection. " + errorCode)
        .setCancelable(false)
        .setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a",
            new ServerErrorDialogListener(this));

    AlertDialog alert = builder.create();
    alert.show();
  }

  ServerErrorDialogRunnable(OffersLoadTask task, int errorCode) {
    this.task = task;
    this.errorCode = errorCode;
  }

  private final int errorCode;
}
