/*
 * Shows the error text from PrepareCreateOfferTask, either a result string other than "No" or an
 * exception's string form, in a dialog that cannot be cancelled. Its single button leads to
 * PrepareErrorFinishListener, which ends the activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class PrepareErrorRunnable implements Runnable {
  final PrepareCreateOfferTask task;
  private final String error;
  PrepareErrorRunnable(final PrepareCreateOfferTask task, final String error) {
    this.task = task;
    this.error = error;
  }

  public void run() {
      final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
      builder.setTitle("\u062e\u0637\u0627");
      builder.setMessage(error).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new PrepareErrorFinishListener(this));
      builder.create().show();
  }
}
