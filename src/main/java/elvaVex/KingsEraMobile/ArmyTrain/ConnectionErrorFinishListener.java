/*
 * Handles the one button of the connection-error dialog: it closes the dialog and then finishes
 * the activity that made the training request, reached through the runnable's task.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class ConnectionErrorFinishListener implements DialogInterface.OnClickListener {
    final ConnectionErrorRunnable parent;

    ConnectionErrorFinishListener(ConnectionErrorRunnable connectionErrorRunnable) {
        parent = connectionErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        parent.task.activity.finish();
    }
}
