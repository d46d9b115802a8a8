/*
 * No button of the accept or cancel confirmation; it closes the alert without changing
 * selectedOfferId or starting a task.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class OfferDialogCancelListener implements DialogInterface.OnClickListener {
    final OfferActionClickListener owner;

    OfferDialogCancelListener(OfferActionClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
