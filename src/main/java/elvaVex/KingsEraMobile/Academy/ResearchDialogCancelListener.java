/*
 * Dialog button handler tied to an EquipmentClickListener; it only closes the dialog, sends no
 * request and changes no state.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchDialogCancelListener implements DialogInterface.OnClickListener {
    final EquipmentClickListener owner;

    ResearchDialogCancelListener(final EquipmentClickListener owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
