/*
 * Closes the success alert, resets the activity's paging state and starts OffersLoadTask, so the
 * list is rebuilt from the server after an accept.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class AcceptOfferMessageDismissListener implements DialogInterface.OnClickListener {
    final AcceptOfferMessageDialog owner;

    AcceptOfferMessageDismissListener(AcceptOfferMessageDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Reloads the offers from page 1 into an empty list after a successful accept.
        this.owner.owner.activity.page = 1; this.owner.owner.activity.allOffset = 0; this.owner.owner.activity.allOffers = new java.util.ArrayList();
        // A new task instance is created because an AsyncTask can be executed only once.
        new OffersLoadTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
