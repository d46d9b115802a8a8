/*
 * Handles the button on the offer-created dialog. It closes the dialog, then blanks the
 * distance-limit, offered-amount and requested-amount fields of the sending activity, which it
 * reaches through the runnable's task.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ClearOfferFieldsListener implements DialogInterface.OnClickListener {
  final OfferSuccessRunnable runnable;
  ClearOfferFieldsListener(final OfferSuccessRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
    dialogInterface.cancel();
    this.runnable.task.activity.distanceLimitEdit.setText("");
    this.runnable.task.activity.offeredAmountEdit.setText("");
    this.runnable.task.activity.requestedAmountEdit.setText("");
  }
}
