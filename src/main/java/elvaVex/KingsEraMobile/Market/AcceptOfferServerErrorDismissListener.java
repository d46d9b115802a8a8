/*
 * Button handler for the server error alert; it closes the alert and also finishes the offers
 * activity, so the user leaves the offers screen.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferServerErrorDismissListener implements DialogInterface.OnClickListener {
    final AcceptOfferServerErrorDialog owner;

    AcceptOfferServerErrorDismissListener(AcceptOfferServerErrorDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
