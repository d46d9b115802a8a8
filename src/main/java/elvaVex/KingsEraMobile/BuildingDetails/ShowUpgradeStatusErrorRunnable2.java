/*
 * Reports a non-200 HTTP status from an upgrade request in a non-cancelable error dialog; its
 * button finishes the owner's activity through FinishUpgradeStatusListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeStatusErrorRunnable2 implements Runnable {
    final UpgradeBuildingTask2 task;
    private final int statusCode;

    ShowUpgradeStatusErrorRunnable2(UpgradeBuildingTask2 upgradeBuildingTask2, int i) {
        this.task = upgradeBuildingTask2;
        this.statusCode = i;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.owner.getActivity());
        alertDialog.setTitle(R.string.txt_Error);
        // The status code is appended to the fixed text, so a 404 reply makes the message end in "
        // 404".
        alertDialog.setMessage("\u0650Error in server connection. " + this.statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new FinishUpgradeStatusListener(this));
        alertDialog.create().show();
    }
}
