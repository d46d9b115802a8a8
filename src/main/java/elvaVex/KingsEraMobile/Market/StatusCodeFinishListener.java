/*
 * OK handler for StatusCodeErrorRunnable's dialog: cancels it and finishes the activity of the
 * CancelOfferTask that got the status.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class StatusCodeFinishListener implements DialogInterface.OnClickListener {
  final StatusCodeErrorRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();

    parent.task.activity.finish();
  }

  StatusCodeFinishListener(StatusCodeErrorRunnable parent) {
    this.parent = parent;
  }

}
