/*
 * Button handler for ReplyMessageStatusDialog: it cancels the dialog and finishes the reply
 * activity after the HTTP error has been shown.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReplyMessageStatusDismiss implements DialogInterface.OnClickListener {
    final ReplyMessageStatusDialog task;
    ReplyMessageStatusDismiss(ReplyMessageStatusDialog task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
