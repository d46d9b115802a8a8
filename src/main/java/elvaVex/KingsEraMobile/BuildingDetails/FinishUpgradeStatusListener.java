/*
 * Handles the positive button of ShowUpgradeStatusErrorRunnable2, the dialog shown when an upgrade
 * request gets a non-200 HTTP status; it cancels the dialog and finishes the owner fragment's
 * activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class FinishUpgradeStatusListener implements DialogInterface.OnClickListener {
    final ShowUpgradeStatusErrorRunnable2 runnable;

    FinishUpgradeStatusListener(ShowUpgradeStatusErrorRunnable2 showUpgradeStatusErrorRunnable2) {
        this.runnable = showUpgradeStatusErrorRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.owner.getActivity().finish();
    }
}
