/*
 * Negative-button handler for TimeoutRetryRunnable's prompt: cancels it and finishes the activity
 * of the timed-out CancelOfferTask.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class TimeoutExitClickListener implements DialogInterface.OnClickListener {
  TimeoutExitClickListener(TimeoutRetryRunnable parent) {
    this.parent = parent;
  }

  final TimeoutRetryRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();

    parent.task.activity.finish();

  }

}
