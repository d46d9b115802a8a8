/*
 * Only closes the upgrade message dialog, so the activity stays open and no reload starts.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class UpgradeMessageOkListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    UpgradeMessageOkListener(ShowUpgradeMessageRunnable parent1) {
      parent = parent1;
    }
    final ShowUpgradeMessageRunnable parent;
}
