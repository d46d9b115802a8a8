package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Dismisses the loading dialog left by the click listener, if one is set. It then shows
 * resultMessage under errorTitle in a non-cancelable dialog that closes only on its button. Both
 * texts are task fields written before this runnable was posted.
 */
class ShowResultDialogRunnable implements Runnable {
    final BuildingUpgradeTask task;

    ShowResultDialogRunnable(BuildingUpgradeTask buildingUpgradeTask) {
        this.task = buildingUpgradeTask;
    }

    @Override
    public void run() {
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
        builder.setTitle(task.errorTitle);
        builder.setMessage(task.resultMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new CloseResultDialogListener(this));


        AlertDialog alertDialog = builder.create();


        alertDialog.show();
    }
}
