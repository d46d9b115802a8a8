/*
 * Handles the button on the offer-rejection dialog. It only closes the dialog and leaves the
 * activity and its filled-in fields as they are.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class OfferErrorDismissListener implements DialogInterface.OnClickListener {
  final OfferErrorRunnable runnable;
  OfferErrorDismissListener(final OfferErrorRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
    dialogInterface.cancel();
  }
}
