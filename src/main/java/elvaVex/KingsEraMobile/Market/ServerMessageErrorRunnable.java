/*
 * Shows error text for CreateOfferTask: either a result string other than "No" or an exception's
 * string form. Its single button leads to ServerMessageFinishListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ServerMessageErrorRunnable implements Runnable{
  final CreateOfferTask task;
  private final String error;
  ServerMessageErrorRunnable(final CreateOfferTask task, final String error) {
    this.task = task;
    this.error = error;
  }


  public void run() {
      final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
      builder.setTitle("\u062e\u0637\u0627");
      // The text is shown unchanged, and because the dialog cannot be cancelled, the only way out
      // is the button that finishes the activity.
      builder.setMessage(error).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ServerMessageFinishListener(this));
      builder.create().show();
  }
}
