/*
 * Closes the loading dialog opened for the upgrade, then shows the task's title and message; the
 * button only closes this dialog and keeps the screen open.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeMessageRunnable2 implements Runnable {
    final UpgradeBuildingTask2 task;

    ShowUpgradeMessageRunnable2(UpgradeBuildingTask2 upgradeBuildingTask2) {
        this.task = upgradeBuildingTask2;
    }

    @Override
    public void run() {
        // Relies on loadingDialog having been set, as LoadBuildingOnClickListener does before it
        // starts the task.
        this.task.owner.loadingDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.owner.getActivity());
        // title keeps the task's preset value; UpgradeBuildingTask2 sets message before posting
        // this runnable.
        alertDialog.setTitle(this.task.title);
        alertDialog.setMessage(this.task.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DismissOkListener(this));
        alertDialog.create().show();
    }
}
