/*
 * Button handler for AcceptOfferErrorDialog; it only closes the alert and leaves the offers
 * activity open with its list unchanged.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferErrorDismissListener implements DialogInterface.OnClickListener {
    final AcceptOfferErrorDialog owner;

    AcceptOfferErrorDismissListener(AcceptOfferErrorDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
