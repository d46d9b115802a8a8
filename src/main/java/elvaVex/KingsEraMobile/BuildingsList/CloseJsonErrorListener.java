/*
 * Closes the message dialog for a code "0" reply. It then starts a BuildingsLoadTask for the same
 * fragment, so the list reloads once the user dismisses the server's message.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class CloseJsonErrorListener implements DialogInterface.OnClickListener {
    final ShowJsonErrorRunnable runnable;

    CloseJsonErrorListener(ShowJsonErrorRunnable showJsonErrorRunnable) {
        this.runnable = showJsonErrorRunnable;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        BuildingsLoadTask loadNewsTask =
                new BuildingsLoadTask(runnable.task.activity);
        loadNewsTask.execute(new Void[0]);
    }
}
