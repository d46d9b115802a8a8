/*
 * Dialog button handler that only cancels its dialog. The PrerequisitesClickListener it keeps is
 * not read here.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PrerequisitesClickListener owner;

    DismissDialogListener(PrerequisitesClickListener parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
