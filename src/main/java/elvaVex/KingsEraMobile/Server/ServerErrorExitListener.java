/*
 * Back-button handler of ServerErrorDialogRunnable's dialog: it cancels the dialog and finishes
 * the activity of the failed ServerListFetchTask.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ServerErrorExitListener implements DialogInterface.OnClickListener {
    final ServerErrorDialogRunnable owner;

    ServerErrorExitListener(ServerErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
