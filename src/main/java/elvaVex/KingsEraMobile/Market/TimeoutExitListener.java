/*
 * Negative-button handler of the timeout prompt. It cancels the dialog and finishes the activity,
 * so no further distribution attempt is made.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class TimeoutExitListener implements DialogInterface.OnClickListener {
  TimeoutExitListener(TimeoutRetryRunnable2 timeoutretryrunnable2) {
    owner = timeoutretryrunnable2;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    owner.owner.activity.finish();
  }

  final TimeoutRetryRunnable2 owner;
}
