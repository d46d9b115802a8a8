/*
 * Yes handler of ExtraRetryOrFailRunnable's connection-failure dialog: closes the dialog and
 * starts a fresh ExtraUpgradeTask with the failed task's activity, building name and extra name.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraRetryClickListener implements android.content.DialogInterface.OnClickListener {

    final ExtraRetryOrFailRunnable extraretryorfailrunnable;

    ExtraRetryClickListener(ExtraRetryOrFailRunnable extraretryorfailrunnable2) {
        super();
        extraretryorfailrunnable = extraretryorfailrunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // unusedFlag3 is not reset, so if this attempt also times out the dialog appears again at
        // once.
        new ExtraUpgradeTask(extraretryorfailrunnable.extraupgradetask.activity,
                extraretryorfailrunnable.extraupgradetask.buildingName,
                extraretryorfailrunnable.extraupgradetask.extraName).execute(new Void[0]);
    }
}
