/*
 * Button handler for ShowJsonMessageRunnable's dialog: closes the dialog and starts a new
 * BuildingListLoadTask on the same activity, so the list is fetched again after the upgrade reply.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryClickListener2 implements android.content.DialogInterface.OnClickListener {

    final ShowJsonMessageRunnable showjsonmessagerunnable;

    RetryClickListener2(ShowJsonMessageRunnable showjsonmessagerunnable2) {
        super();
        showjsonmessagerunnable = showjsonmessagerunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        new BuildingListLoadTask(showjsonmessagerunnable.buildingupgradetask2.activity)
            .execute(new Void[0]);
    }
}
