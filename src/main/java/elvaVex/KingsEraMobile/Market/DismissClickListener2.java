/*
 * Button handler for ErrorDialogShower's alert; it only closes the alert and leaves the activity
 * and its inputs unchanged.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final ErrorDialogShower owner;

    DismissClickListener2(ErrorDialogShower owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
