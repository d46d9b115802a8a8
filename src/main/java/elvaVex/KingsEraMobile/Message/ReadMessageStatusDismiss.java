/*
 * Button handler for ReadMessageStatusDialog: it cancels the dialog and finishes the read
 * activity, so an HTTP error ends the screen.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReadMessageStatusDismiss implements DialogInterface.OnClickListener {
    final ReadMessageStatusDialog task;
    ReadMessageStatusDismiss(ReadMessageStatusDialog task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
