/*
 * Handles the button on StatusCodeErrorRunnable2's dialog. It closes the dialog and then finishes
 * the send-offer activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class StatusCodeFinishListener2 implements DialogInterface.OnClickListener {
  final StatusCodeErrorRunnable2 runnable;
  StatusCodeFinishListener2(final StatusCodeErrorRunnable2 runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
      dialogInterface.cancel();
      this.runnable.task.activity.finish();
  }
}
