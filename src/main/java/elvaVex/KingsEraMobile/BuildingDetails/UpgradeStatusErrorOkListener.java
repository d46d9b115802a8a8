/*
 * Button handler for the upgrade status code dialog: it closes the dialog and finishes the
 * activity that hosts the fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class UpgradeStatusErrorOkListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        parent.task.screen.getActivity().finish();
    }
    UpgradeStatusErrorOkListener(ShowUpgradeStatusErrorRunnable parent1) {
      parent = parent1;
    }
    final ShowUpgradeStatusErrorRunnable parent;
}
