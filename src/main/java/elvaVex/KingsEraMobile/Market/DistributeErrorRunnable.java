/*
 * Shows a dialog for a failed distribution request that cannot be cancelled. The message is
 * whatever DistributeResourcesTask left in the activity's tempTextB, and the single button leads
 * to DistributeErrorDismissListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class DistributeErrorRunnable implements Runnable {
  final DistributeResourcesTask task;
  DistributeErrorRunnable(final DistributeResourcesTask task) {
    this.task=task;
  }


  public void run() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle("\u062e\u0637\u0627");
    // tempTextB is read when run() executes, not when the runnable is built, so it must be written
    // before the runnable is posted.
    builder.setMessage(task.activity.tempTextB).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new DistributeErrorDismissListener
            (this));
    builder.create().show();
  }
}
