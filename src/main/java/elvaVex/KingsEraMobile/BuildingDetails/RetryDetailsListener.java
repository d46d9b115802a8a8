/*
 * Handles the positive button of ShowJsonMessageRunnable's dialog: it cancels the dialog and
 * reloads the building details for the same screen with LoadBuildingDetailsTask.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryDetailsListener implements DialogInterface.OnClickListener {
    final ShowJsonMessageRunnable runnable;

    RetryDetailsListener(ShowJsonMessageRunnable showJsonMessageRunnable) {
        this.runnable = showJsonMessageRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        final LoadBuildingDetailsTask buildingDetails = new LoadBuildingDetailsTask(this.runnable.task.screen);
        buildingDetails.execute(new Void[0]);
    }
}
