/*
 * Button listener for the prerequisite dialog of an unbuilt, non-producing building. It only
 * cancels the dialog and never reads its owner field.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class CloseDetailDialogListener implements DialogInterface.OnClickListener {
    final BuildingRowClickListener owner;

    CloseDetailDialogListener(BuildingRowClickListener buildingRowClickListener) {
        this.owner = buildingRowClickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
