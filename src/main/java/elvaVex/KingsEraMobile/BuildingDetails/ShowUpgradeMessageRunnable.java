/*
 * Dismisses the fragment's loadingDialog, if one exists, and shows the upgrade task's title and
 * errorMessage in a non-cancelable dialog whose button leaves the activity open.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeMessageRunnable implements Runnable {
    public void run() {
        if (task.screen.loadingDialog != null)
            task.screen.loadingDialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
        builder.setTitle(task.title);
        // title and errorMessage are read from the task when this runs, so the dialog shows the
        // values the task last assigned.
        builder.setMessage(task.errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new UpgradeMessageOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    ShowUpgradeMessageRunnable(UpgradeBuildingTask task1) {
      task = task1;
    }
    final UpgradeBuildingTask task;
}
