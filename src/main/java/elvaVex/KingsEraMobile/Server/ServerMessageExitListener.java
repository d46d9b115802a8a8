/*
 * Back-button handler of ServerMessageDialogRunnable's dialog; it cancels the dialog and finishes
 * the activity of the originating ServerListFetchTask.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ServerMessageExitListener implements DialogInterface.OnClickListener {
    final ServerMessageDialogRunnable owner;

    ServerMessageExitListener(ServerMessageDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
