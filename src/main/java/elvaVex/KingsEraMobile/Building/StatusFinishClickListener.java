/*
 * Button handler for ShowStatusErrorRunnable2's dialog: closes the dialog, then finishes the
 * activity held by the runnable's BuildingUpgradeTask2, so an HTTP error leaves the building list.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class StatusFinishClickListener implements android.content.DialogInterface.OnClickListener {

    final ShowStatusErrorRunnable2 showstatuserrorrunnable2;

    StatusFinishClickListener(ShowStatusErrorRunnable2 showstatuserrorrunnable2) {
        super();
        this.showstatuserrorrunnable2 = showstatuserrorrunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        showstatuserrorrunnable2.buildingupgradetask2.activity.finish();
    }
}
