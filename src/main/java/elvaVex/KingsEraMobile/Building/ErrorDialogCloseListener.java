/*
 * Closes the requirements dialog for a building that is neither built nor producing; it only
 * cancels the dialog and never uses its parent listener.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ErrorDialogCloseListener implements DialogInterface.OnClickListener {
    final BuildingRowClickListener parentListener;

    ErrorDialogCloseListener(BuildingRowClickListener parentListener) {
        this.parentListener=parentListener;
    }
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

    }
}
