/*
 * Dialog button handler that only cancels its dialog, leaving the MarketSendOfferOpratorActivity
 * it was built with open.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  DismissClickListener(MarketSendOfferOpratorActivity activity) {
    this.activity = activity;
  }

  final MarketSendOfferOpratorActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

}
