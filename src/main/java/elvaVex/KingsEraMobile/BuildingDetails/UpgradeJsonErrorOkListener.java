/*
 * Button handler for the upgrade message dialog: it closes the dialog and starts a new
 * CityDetailTask, which rebuilds screen.buildings and the adapter.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class UpgradeJsonErrorOkListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new CityDetailTask(parent.task.screen).execute();
    }
    UpgradeJsonErrorOkListener(ShowUpgradeJsonErrorRunnable parent1) {
      parent = parent1;
    }
    final ShowUpgradeJsonErrorRunnable parent;
}
