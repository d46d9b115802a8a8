/*
 * Button handler for ShowErrorRunnable4's dialog: closes it, then finishes the activity reached
 * through the runnable's upgrade task, so a server-reported error leaves the screen.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ErrorFinishClickListener implements android.content.DialogInterface.OnClickListener {

    final ShowErrorRunnable4 showerrorrunnable4;

    ErrorFinishClickListener(ShowErrorRunnable4 showerrorrunnable4) {
        super();
        this.showerrorrunnable4 = showerrorrunnable4;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        showerrorrunnable4.buildingupgradetask2.activity.finish();
    }
}
