/*
 * Runs on the UI thread, posted by PurchaseTask when the result parser returns anything other than
 * "No". It shows that returned text in a non-cancelable alert.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

class PurchaseErrorRunnable implements Runnable{
    final PurchaseTask purchaseTask;
    private final String message;

    PurchaseErrorRunnable(PurchaseTask purchaseTask, String message){
        this.purchaseTask = purchaseTask;
        this.message = message;
    }

    @Override
    public void run() {
        /* Failed response */
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(purchaseTask.activity);

        dialogBuilder.setTitle("خطا");
        // Non-cancelable, so the button, which finishes the activity, is the only way out.
        dialogBuilder.setMessage(message).
                setCancelable(false).
                setPositiveButton("بازگشت", new PurchaseErrorOkListener(this));
        dialogBuilder.create().show();
    }
}
