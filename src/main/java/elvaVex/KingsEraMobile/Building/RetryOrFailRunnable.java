/*
 * Runs on the UI thread after a BuildingUpgradeTask2 times out, retrying silently or asking the
 * user. The activity's unusedFlag2 counts silent retries across tasks: starting from 0, the first
 * two timeouts each start a new task for the building name held in unusedText, and the third shows
 * a dialog. That dialog's Yes retries via RetryUpgradeClickListener, and its No finishes through
 * FailFinishClickListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryOrFailRunnable
        implements Runnable {

    final BuildingUpgradeTask2 buildingupgradetask2;

    RetryOrFailRunnable(BuildingUpgradeTask2 buildingupgradetask2) {
        super();
        this.buildingupgradetask2 = buildingupgradetask2;
    }

    @Override
    public void run() {
        // The counter is not reset here.
        if (buildingupgradetask2.activity.unusedFlag2 < 2) {
            buildingupgradetask2.activity.unusedFlag2++;
            new BuildingUpgradeTask2(buildingupgradetask2.activity, buildingupgradetask2.activity.unusedText)
                .execute(new Void[0]);
        } else {
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        buildingupgradetask2.activity);
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
                        .setPositiveButton(R.string.txt_bale,
                        new RetryUpgradeClickListener(this));
                builder.setNegativeButton(R.string.txt_kheir,
                        new FailFinishClickListener(this));
                AlertDialog alertdialog = builder.create();
                alertdialog.show();
            } catch (Exception e2) {
            }
        }
    }
}
