/*
 * Handles AcceptOfferTask's network failures on the UI thread. The first failures start a new task
 * without asking the user, and later ones show a Yes/No alert whose buttons retry or leave.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class AcceptOfferRetryDialog implements Runnable {
    final AcceptOfferTask owner;

    AcceptOfferRetryDialog(AcceptOfferTask owner) {
        this.owner = owner;
    }

    public void run() {
        // Retry silently twice before asking the user
        if (this.owner.activity.pendingTotal < 2) {
            // pendingTotal is stored on the activity, so the count carries across task instances.
            // Nothing here lowers it, so once it reaches 2, each later failure shows the alert.
            this.owner.activity.pendingTotal++;
            new AcceptOfferTask(this.owner.activity).execute(new Void[0]);
            return;
        }
        // Any exception from building or showing the alert is caught and ignored, and then no
        // alert appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
            builder.setTitle("خطا");
            builder.setMessage("\u0650ارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new AcceptOfferRetryListener(this));
            builder.setNegativeButton("خیر", new AcceptOfferRetryCancelListener(this));
            builder.create().show();
        } catch (Exception e) {
        }
    }
}
