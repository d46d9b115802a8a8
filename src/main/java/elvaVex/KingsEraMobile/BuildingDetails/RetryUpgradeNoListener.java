/*
 * Handles the negative button of the upgrade retry dialog by closing the dialog and finishing the
 * activity that hosts the fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class RetryUpgradeNoListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        parent.task.screen.getActivity().finish();
    }
    RetryUpgradeNoListener(RetryUpgradeRunnable parent1) {
      parent = parent1;
    }
    final RetryUpgradeRunnable parent;
}
