/*
 * Button handler for ExtraShowStatusErrorRunnable's dialog: closes the dialog, then finishes the
 * activity held by the runnable's ExtraUpgradeTask, so an HTTP error leaves the building list.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraStatusFinishClickListener
        implements android.content.DialogInterface.OnClickListener {

    final ExtraShowStatusErrorRunnable extrashowstatuserrorrunnable;

    ExtraStatusFinishClickListener(ExtraShowStatusErrorRunnable extrashowstatuserrorrunnable) {
        super();
        this.extrashowstatuserrorrunnable = extrashowstatuserrorrunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        extrashowstatuserrorrunnable.extraupgradetask.activity.finish();
    }
}
