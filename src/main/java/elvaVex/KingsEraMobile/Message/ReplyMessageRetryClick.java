/*
 * Positive button of the reply retry dialog: it resends with a new ReplyMessageTask. sentCount is
 * not changed, so later failures ask again.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReplyMessageRetryClick implements DialogInterface.OnClickListener {
    final ReplyMessageRetry task;
    ReplyMessageRetryClick(ReplyMessageRetry task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new ReplyMessageTask(task.task.activity).execute();
    }
}
