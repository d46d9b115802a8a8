/*
 * Starts the ceremony for one row. It shows a loading dialog, stores the row's image name in
 * pendingStatus and runs StartCeremonyTask.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

final class StartCeremonyListener implements View.OnClickListener {
    final CeremonyAdapter owner;
    private final int position;

    StartCeremonyListener(CeremonyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.activity.loadingDialog = new LoadingDialog(owner.activity, R.string.txt_server_connection);
        owner.activity.loadingDialog.show();
        // This must be set before execute, because the background task reads pendingStatus as the
        // request's ceremony type.
        owner.activity.pendingStatus = ((CeremonyItem) owner.items.get(position)).getImageName();
        new StartCeremonyTask(owner.activity).execute(new Void[0]);
    }
}
