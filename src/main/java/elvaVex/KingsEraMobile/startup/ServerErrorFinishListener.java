/*
 * Handles the button of the HTTP-status error dialog from ShowServerErrorRunnable. It closes the
 * dialog, then finishes the startup activity reached through the runnable's task.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;

class ServerErrorFinishListener implements DialogInterface.OnClickListener {

    final ShowServerErrorRunnable serverErrorRunnable;

    ServerErrorFinishListener(ShowServerErrorRunnable serverError) {
        serverErrorRunnable = serverError;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        serverErrorRunnable.task.activity.finish();

    }
}
