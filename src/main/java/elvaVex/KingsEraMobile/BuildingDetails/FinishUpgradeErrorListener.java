/*
 * Handles the positive button of ShowUpgradeErrorRunnable2's dialog, which appears when an upgrade
 * reply carries an error message; it cancels the dialog and finishes the owner fragment's
 * activity.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class FinishUpgradeErrorListener implements DialogInterface.OnClickListener {
    final ShowUpgradeErrorRunnable2 runnable;

    FinishUpgradeErrorListener(ShowUpgradeErrorRunnable2 showUpgradeErrorRunnable2) {
        this.runnable = showUpgradeErrorRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.runnable.task.owner.getActivity().finish();
    }
}
