/*
 * Negative button of the reply retry dialog: it cancels the dialog and finishes the reply
 * activity, giving up on sending.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReplyMessageRetryCancel implements DialogInterface.OnClickListener {
    final ReplyMessageRetry task;
    ReplyMessageRetryCancel(ReplyMessageRetry task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
