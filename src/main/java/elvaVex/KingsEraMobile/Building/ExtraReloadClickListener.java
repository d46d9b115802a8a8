/*
 * Button handler for ExtraShowJsonRunnable's dialog: after closing it, starts a new
 * BuildingListLoadTask on the same activity, so the list is loaded again once the server's message
 * has been read.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraReloadClickListener implements android.content.DialogInterface.OnClickListener {

    final ExtraShowJsonRunnable extrashowjsonrunnable;

    ExtraReloadClickListener(ExtraShowJsonRunnable extrashowjsonrunnable) {
        super();
        this.extrashowjsonrunnable = extrashowjsonrunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        new BuildingListLoadTask(extrashowjsonrunnable.extraupgradetask.activity).execute(new Void[0]);
    }
}
