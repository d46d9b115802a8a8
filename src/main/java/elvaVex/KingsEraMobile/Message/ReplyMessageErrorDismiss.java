/*
 * Button handler for ReplyMessageErrorDialog: it cancels the dialog, then finishes the reply
 * activity, so the reply screen closes after an error.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReplyMessageErrorDismiss implements DialogInterface.OnClickListener {
    final ReplyMessageErrorDialog task;
    ReplyMessageErrorDismiss(ReplyMessageErrorDialog task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
