/*
 * Shows the server's refusal of an upgrade, using errorTitle as the title and the resultMessage
 * that BuildingUpgradeTask set before posting this runnable.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class UpgradeMessageRunnable implements Runnable {
        final BuildingUpgradeTask task;

        UpgradeMessageRunnable(BuildingUpgradeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The progress dialog is dismissed before the alert is built; the alert's button then
            // only closes the alert.
            task.activity.progressDialog.dismiss();
            AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
            alert.setTitle(task.errorTitle);
            alert.setMessage(task.resultMessage)
                    .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new UpgradeMessageOkListener(this));
            AlertDialog dialog = alert.create();
            dialog.show();
        }
    }
