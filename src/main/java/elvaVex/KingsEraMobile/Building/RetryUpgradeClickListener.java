/*
 * Yes handler of RetryOrFailRunnable's dialog: closes it and starts a new BuildingUpgradeTask2 for
 * the building name kept in the activity's unusedText.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryUpgradeClickListener implements android.content.DialogInterface.OnClickListener {

    final RetryOrFailRunnable retryorfailrunnable;

    RetryUpgradeClickListener(RetryOrFailRunnable retryorfailrunnable2) {
        super();
        retryorfailrunnable = retryorfailrunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // unusedFlag2 stays at 2 or more, so another timeout shows the dialog again at once.
        new BuildingUpgradeTask2(retryorfailrunnable.buildingupgradetask2.activity,
                retryorfailrunnable.buildingupgradetask2.activity.unusedText).execute(new Void[0]);
    }
}
