/*
 * Positive button of the retry alert; it closes the alert and runs a fresh AcceptOfferTask with
 * the same selectedOfferId, leaving pendingTotal unchanged.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferRetryListener implements DialogInterface.OnClickListener {
    final AcceptOfferRetryDialog owner;

    AcceptOfferRetryListener(AcceptOfferRetryDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new AcceptOfferTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
