/*
 * Click handler for one row's action in OffersListAdapter; it asks for confirmation before acting
 * on the offer. offerIndex is the row position captured when the listener was created, and it is
 * passed on to the chosen Yes handler.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;
import android.view.View;

class OfferActionClickListener implements View.OnClickListener {
    private final int offerIndex;
    final OffersListAdapter owner;

    OfferActionClickListener(OffersListAdapter owner, int offerIndex) {
        this.owner = owner;
        this.offerIndex = offerIndex;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        // In the own-offers list the action cancels the offer, otherwise it accepts it
        if (this.owner.activity.offerFilter.equals("onlyMyOffers")) {
            builder.setTitle("لغو پیشنهاد");
            builder.setMessage("جهت حذف پیشنهاد مورد نظر مطمئن هستید ؟ ")
                    .setCancelable(false)
                    .setPositiveButton("بله", new OfferDeleteConfirmListener(this, this.offerIndex));
        } else {
            builder.setTitle("قبول پیشنهاد");
            builder.setMessage("پیشنهاد انتخاب شده را تایید می کنید ؟ ")
                    .setCancelable(false)
                    .setPositiveButton("بله", new OfferAcceptConfirmListener(this, this.offerIndex));
        }
        // The No button is the same in both modes and only closes the alert.
        builder.setNegativeButton("خیر", new OfferDialogCancelListener(this));
        builder.create().show();
        // Closes the activity's current loading dialog once the confirmation shows; each Yes
        // handler then creates a new one.
        this.owner.activity.loadingDialog.dismiss();
    }
}
