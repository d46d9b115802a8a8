package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferMessageDismissListener implements DialogInterface.OnClickListener {
    final AcceptOfferMessageDialog owner;

    AcceptOfferMessageDismissListener(AcceptOfferMessageDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Reloads the offers with OffersLoadTask after a successful accept.
        new OffersLoadTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
