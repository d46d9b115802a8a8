/*
 * Back-button listener for the prerequisite dialog of an unbuilt, producing building. It cancels
 * the dialog and does nothing else.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class CloseInfoDialogListener implements DialogInterface.OnClickListener {
    final BuildingRowClickListener owner;

    CloseInfoDialogListener(BuildingRowClickListener buildingRowClickListener) {
        this.owner = buildingRowClickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
