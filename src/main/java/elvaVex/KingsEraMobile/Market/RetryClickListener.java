/*
 * Yes-button handler for RetryConnectionRunnable's prompt: cancels it and starts a new
 * OffersLoadTask without changing the pendingMine counter.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
  RetryClickListener(RetryConnectionRunnable parent) {
    this.parent = parent;
  }

  final RetryConnectionRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {

    dialog.cancel();
    new OffersLoadTask(parent.task.activity).execute();
  }
}
