/*
 * Closes the purchase error alert and finishes the features activity, so an error result from the
 * purchase request ends this screen.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class PurchaseErrorOkListener implements DialogInterface.OnClickListener {
    final PurchaseErrorRunnable runnable;

    PurchaseErrorOkListener(PurchaseErrorRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.purchaseTask.activity.finish();
    }
}
