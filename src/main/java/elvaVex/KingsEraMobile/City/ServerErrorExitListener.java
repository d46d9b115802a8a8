/*
 * Button handler for the rename server-error dialog: it cancels the dialog and then finishes the
 * activity that ran the task.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class ServerErrorExitListener implements DialogInterface.OnClickListener {
    final ServerErrorRunnable errorRunnable;

    ServerErrorExitListener(ServerErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        errorRunnable.task.activity.finish();
    }
}
