/*
 * Posted by PurchaseTask to the UI thread when the purchase request returns a status other than
 * 200. It shows that status in a non-cancelable alert whose button finishes the activity.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

class ServerErrorRunnable implements Runnable{
    final PurchaseTask purchaseTask;
    private final int statusCode;

    ServerErrorRunnable(PurchaseTask purchaseTask, int statusCode){
        this.purchaseTask = purchaseTask;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        /* Failed response */
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(purchaseTask.activity);

        dialogBuilder.setTitle("خطا");
        // The status number is appended to the text, so a 500 response shows the message followed
        // by 500.
        dialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).
                setCancelable(false).
                setPositiveButton("بازگشت", new ServerErrorOkListener(this));
        dialogBuilder.create().show();
    }
}
