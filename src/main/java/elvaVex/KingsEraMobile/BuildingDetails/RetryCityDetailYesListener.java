/*
 * Handles the positive button of the city detail retry dialog by starting a new CityDetailTask for
 * the same fragment; retryCount is left unchanged.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryCityDetailYesListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new CityDetailTask(parent.task.screen).execute();
    }
    RetryCityDetailYesListener(RetryCityDetailRunnable parent1) {
      parent = parent1;
    }
    final RetryCityDetailRunnable parent;
}
