/*
 * Handles a connect timeout of an upgrade request on the UI thread. While the fragment's off
 * counter is below 2, it increments off and starts a fresh task for the name in lastCityId. With
 * off starting at 0, that allows two silent retries. After that, it shows a non-cancelable dialog
 * offering retry or exit through RetryClickListener and ExitClickListener.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectionRunnable implements Runnable {
    final BuildingUpgradeTask task;

    RetryConnectionRunnable(BuildingUpgradeTask buildingUpgradeTask) {
        this.task = buildingUpgradeTask;
    }

    @Override
    public void run() {

        if (task.activity.off<2) {
            ++task.activity.off;
            // A new task is made because an AsyncTask instance can run only once.
            new  BuildingUpgradeTask(task.activity,task.activity.lastCityId).execute(new Void[0]);
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        task.activity.getActivity());
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale,
                                new RetryClickListener(this))
                        .setNegativeButton(R.string.txt_kheir,
                                new ExitClickListener(this));
                AlertDialog alertDialog = builder.create();
                // show alert
                alertDialog.show();
            } catch (Exception e1) {
            }
        }
    }
}
