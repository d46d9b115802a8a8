/*
 * Handles the negative button of the prepare retry prompt. It closes the prompt and finishes the
 * activity instead of trying PrepareCreateOfferTask again.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class PrepareExitListener implements DialogInterface.OnClickListener {
  final PrepareConnectionRetryRunnable runnable;
  PrepareExitListener(final PrepareConnectionRetryRunnable runnable) {
  	this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
    dialogInterface.cancel();
    this.runnable.task.activity.finish();
  }
}
