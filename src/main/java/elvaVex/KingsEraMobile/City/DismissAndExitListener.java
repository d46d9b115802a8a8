/*
 * Dialog button handler that cancels the dialog and then finishes the activity of the
 * ShowStatusCodeDialogRunnable's task.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class DismissAndExitListener implements DialogInterface.OnClickListener {
    final ShowStatusCodeDialogRunnable host;

    DismissAndExitListener(ShowStatusCodeDialogRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        host.task.activity.finish();
    }
}
