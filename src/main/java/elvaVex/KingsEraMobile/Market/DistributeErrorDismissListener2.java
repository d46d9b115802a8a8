/*
 * Button handler for the distribute error alert; it only closes the alert and leaves the entered
 * amounts in place.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DistributeErrorDismissListener2 implements DialogInterface.OnClickListener {
    final DistributeErrorDialog owner;

    DistributeErrorDismissListener2(DistributeErrorDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
