/*
 * Handles the button on the prepare status-code dialog. It closes the dialog and then finishes the
 * send-offer activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class PrepareStatusCodeFinishListener implements DialogInterface.OnClickListener {
  final PrepareStatusCodeErrorRunnable runnable;
  PrepareStatusCodeFinishListener(final PrepareStatusCodeErrorRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
    dialogInterface.cancel();
    this.runnable.task.activity.finish();
  }
}
