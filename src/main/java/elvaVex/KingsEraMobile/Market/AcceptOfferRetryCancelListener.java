/*
 * Negative button of the retry alert; declining another attempt closes the alert and finishes the
 * offers activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferRetryCancelListener implements DialogInterface.OnClickListener {
    final AcceptOfferRetryDialog owner;

    AcceptOfferRetryCancelListener(AcceptOfferRetryDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
