package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class OfferDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final int offerIndex;
    final OfferActionClickListener owner;

    OfferDeleteConfirmListener(OfferActionClickListener owner, int offerIndex) {
        this.owner = owner;
        this.offerIndex = offerIndex;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The offer's id is stored in selectedOfferId before CancelOfferTask starts.
        // offerIndex must still point at the same entry in offers.
        this.owner.owner.activity.selectedOfferId = ((OfferDetails) this.owner.owner.offers.get(this.offerIndex)).getId();
        this.owner.owner.activity.loadingDialog = new LoadingDialog(this.owner.owner.activity, R.string.txt_server_connection);
        this.owner.owner.activity.loadingDialog.show();
        new CancelOfferTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
