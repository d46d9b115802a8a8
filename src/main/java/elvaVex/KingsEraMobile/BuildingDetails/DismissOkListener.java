/*
 * Handles the positive button of ShowUpgradeMessageRunnable2's dialog; it only cancels the dialog,
 * so the screen stays open and no new request starts.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class DismissOkListener implements DialogInterface.OnClickListener {
    final ShowUpgradeMessageRunnable2 runnable;

    DismissOkListener(ShowUpgradeMessageRunnable2 showUpgradeMessageRunnable2) {
        this.runnable = showUpgradeMessageRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
