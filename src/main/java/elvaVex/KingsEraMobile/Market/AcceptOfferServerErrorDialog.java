/*
 * Runnable that AcceptOfferTask posts when the parsed result message is not "No" or an unexpected
 * exception occurs. It shows that text in an error alert that cannot be cancelled.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class AcceptOfferServerErrorDialog implements Runnable {
    private final String message;
    final AcceptOfferTask owner;

    AcceptOfferServerErrorDialog(AcceptOfferTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle("خطا");
        builder.setMessage(this.message).setCancelable(false).setPositiveButton("بازگشت", new AcceptOfferServerErrorDismissListener(this));
        builder.create().show();
    }
}
