package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Only closes the dialog. Nothing is reloaded and the activity stays open.
 */
class ResearchDialogCancelListener implements DialogInterface.OnClickListener {
    final EquipmentClickListener owner;

    ResearchDialogCancelListener(final EquipmentClickListener paramEquipmentClickListener) {
        this.owner = paramEquipmentClickListener;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
    }
}
