/*
 * Handles the positive button of the prepare retry prompt. It starts a new PrepareCreateOfferTask
 * and leaves selectedOfferIndex unchanged, so another failure prompts again at once.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class PrepareRetryListener implements DialogInterface.OnClickListener {
  final PrepareConnectionRetryRunnable runnable;
  PrepareRetryListener(final PrepareConnectionRetryRunnable runnable) {
      this.runnable = runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
      dialogInterface.cancel();
      new PrepareCreateOfferTask(this.runnable.task.activity).execute(new Void[0]);
  }
}
