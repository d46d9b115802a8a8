/*
 * Closes the server-message dialog and finishes the training activity, so any result message other
 * than No ends the screen.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class ServerMessageFinishListener implements DialogInterface.OnClickListener {
    final ServerMessageRunnable parent;

    ServerMessageFinishListener(ServerMessageRunnable serverMessageRunnable) {
        parent = serverMessageRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        parent.task.activity.finish();
    }
}
