/*
 * Button handler for the HTTP error alert; closing the alert also finishes the offers activity,
 * which it reaches through the dialog's task owner.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferHttpErrorDismissListener implements DialogInterface.OnClickListener {
    final AcceptOfferHttpErrorDialog owner;

    AcceptOfferHttpErrorDismissListener(AcceptOfferHttpErrorDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
