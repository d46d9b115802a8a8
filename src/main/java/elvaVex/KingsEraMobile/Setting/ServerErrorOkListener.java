/*
 * Button handler for the ServerErrorRunnable dialog: it cancels the dialog, then finishes the
 * activity reached through runnable.task.
 */
package elvaVex.KingsEraMobile.Setting;

import android.content.DialogInterface;

class ServerErrorOkListener implements DialogInterface.OnClickListener {
    final ServerErrorRunnable runnable;

    ServerErrorOkListener(ServerErrorRunnable serverErrorRunnable) {
        runnable = serverErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
