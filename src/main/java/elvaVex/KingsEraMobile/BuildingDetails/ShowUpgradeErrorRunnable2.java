/*
 * Shows the error text that ResponseErrorParser took from an upgrade reply, in a non-cancelable
 * dialog whose button finishes the owner's activity through FinishUpgradeErrorListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeErrorRunnable2 implements Runnable {
    final UpgradeBuildingTask2 task;
    /**
     * Holds the non-"No" value returned by parseResultMessage.
     */
    private final String error;

    ShowUpgradeErrorRunnable2(UpgradeBuildingTask2 upgradeBuildingTask2, String str) {
        this.task = upgradeBuildingTask2;
        this.error = str;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.owner.getActivity());
        alertDialog.setTitle(R.string.txt_Error);
        alertDialog.setMessage(this.error).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new FinishUpgradeErrorListener(this));
        alertDialog.create().show();
    }
}
