/*
 * Handles the positive button of the create-offer retry prompt. It starts a fresh CreateOfferTask
 * for the same activity and leaves selectedRequestIndex unchanged, so a further failure goes
 * straight back to the prompt.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class CreateOfferRetryListener implements DialogInterface.OnClickListener {
  final CreateOfferRetryRunnable runnable;
  CreateOfferRetryListener(final CreateOfferRetryRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
      dialogInterface.cancel();
      new CreateOfferTask(this.runnable.task.activity).execute(new Void[0]);
  }
}
