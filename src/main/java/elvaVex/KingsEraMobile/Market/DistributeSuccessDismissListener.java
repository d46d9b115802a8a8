/*
 * Button handler for the success alert; it only closes the alert, without reloading resources or
 * clearing the inputs.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DistributeSuccessDismissListener implements DialogInterface.OnClickListener {
    final DistributeSuccessDialog owner;

    DistributeSuccessDismissListener(DistributeSuccessDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
