/*
 * Positive-button handler of the timeout prompt. It cancels the dialog and starts a new
 * DistributeResourcesTask2 without resetting the activity's tempCountB counter.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class TimeoutRetryListener implements DialogInterface.OnClickListener {
  TimeoutRetryListener(TimeoutRetryRunnable2 timeoutretryrunnable2) {
    owner = timeoutretryrunnable2;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    (new DistributeResourcesTask2(owner.owner.activity)).execute(new Void[0]);
  }

  final TimeoutRetryRunnable2 owner;
}
