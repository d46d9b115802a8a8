/*
 * Closes the requirements dialog for a producing building that is not built; it only cancels the
 * dialog and never uses its parent listener.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class InfoDialogCloseListener implements DialogInterface.OnClickListener {
    final BuildingRowClickListener parentListener;

    InfoDialogCloseListener(BuildingRowClickListener parentListener) {
        this.parentListener=parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

    }
}
