/*
 * Button handler for ExtraShowErrorRunnable's dialog: cancels the dialog, then finishes the
 * activity of the runnable's ExtraUpgradeTask, so an extra-upgrade error closes the building list.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraFinishClickListener implements android.content.DialogInterface.OnClickListener {

    final ExtraShowErrorRunnable extrashowerrorrunnable;

    ExtraFinishClickListener(ExtraShowErrorRunnable extrashowerrorrunnable2) {
        extrashowerrorrunnable = extrashowerrorrunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        extrashowerrorrunnable.extraupgradetask.activity.finish();
    }
}
