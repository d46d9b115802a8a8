/*
 * Handles the button on PrepareErrorRunnable's dialog. It closes the dialog, then finishes the
 * activity that the failed PrepareCreateOfferTask belonged to.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class PrepareErrorFinishListener implements DialogInterface.OnClickListener {
  final PrepareErrorRunnable runnable;
  PrepareErrorFinishListener(final PrepareErrorRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
      dialogInterface.cancel();
      this.runnable.task.activity.finish();
  }
}
