/*
 * Handles the negative button of the create-offer retry prompt. It closes the prompt and finishes
 * the sending activity instead of starting another CreateOfferTask.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class CreateOfferExitListener implements DialogInterface.OnClickListener {
  final CreateOfferRetryRunnable runnable;
  CreateOfferExitListener(final CreateOfferRetryRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
      dialogInterface.cancel();
      this.runnable.task.activity.finish();
  }
}
