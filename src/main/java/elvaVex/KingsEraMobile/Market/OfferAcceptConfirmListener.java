/*
 * Yes button of the accept confirmation built by OfferActionClickListener. In that order, it
 * stores the chosen offer's id on the activity, shows a new loading dialog and starts
 * AcceptOfferTask.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class OfferAcceptConfirmListener implements DialogInterface.OnClickListener {
    private final int offerIndex;
    final OfferActionClickListener owner;

    OfferAcceptConfirmListener(OfferActionClickListener owner, int offerIndex) {
        this.owner = owner;
        this.offerIndex = offerIndex;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // AcceptOfferTask sends selectedOfferId as offer_id, so it must be set before the task
        // starts. offerIndex must still match offers.
        this.owner.owner.activity.selectedOfferId = ((OfferDetails) this.owner.owner.offers.get(this.offerIndex)).getId();
        // A fresh LoadingDialog replaces the activity's field; AcceptOfferTask and its dialogs
        // dismiss whatever this field holds.
        this.owner.owner.activity.loadingDialog = new LoadingDialog(this.owner.owner.activity, R.string.txt_server_connection);
        this.owner.owner.activity.loadingDialog.show();
        new AcceptOfferTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
