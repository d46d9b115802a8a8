/*
 * Runnable that AcceptOfferTask posts after the server accepts an offer (result code 0). It shows
 * the server's message_i18n text with a single button, and that button reloads the offers.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class AcceptOfferMessageDialog implements Runnable {
    private final String message;
    final AcceptOfferTask owner;

    AcceptOfferMessageDialog(AcceptOfferTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setMessage(this.message).setCancelable(false).setPositiveButton("بازگشت", new AcceptOfferMessageDismissListener(this));
        builder.create().show();
    }
}
