/*
 * Dialog button handler tied to a FetchErrorRunnable: it cancels the dialog and finishes the
 * activity reached through that runnable's task.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ConnectErrorExitListener implements DialogInterface.OnClickListener {
    final FetchErrorRunnable owner;

    ConnectErrorExitListener(FetchErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
