/*
 * Runnable that AcceptOfferTask posts to the UI thread when the accept request returns an HTTP
 * status other than 200; it shows that status in an alert that cannot be cancelled.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class AcceptOfferHttpErrorDialog implements Runnable {
    final AcceptOfferTask owner;
    private final int statusCode;

    AcceptOfferHttpErrorDialog(AcceptOfferTask owner, int statusCode) {
        this.owner = owner;
        this.statusCode = statusCode;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle("خطا");
        // The status is appended to the text, so a 500 response ends the message with "connection.
        // 500".
        builder.setMessage("\u0650Error in server connection. " + this.statusCode).setCancelable(false).setPositiveButton("بازگشت", new AcceptOfferHttpErrorDismissListener(this));
        builder.create().show();
    }
}
