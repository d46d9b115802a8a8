/*
 * Yes-button handler for TimeoutRetryRunnable's prompt: cancels it and sends the cancelOffer
 * request again with a new CancelOfferTask, leaving pendingAll unchanged.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class TimeoutRetryClickListener implements DialogInterface.OnClickListener {
  TimeoutRetryClickListener(TimeoutRetryRunnable parent) {
    this.parent = parent;
  }

  final TimeoutRetryRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {

    dialog.cancel();
    new CancelOfferTask(parent.task.activity).execute();
  }
}
