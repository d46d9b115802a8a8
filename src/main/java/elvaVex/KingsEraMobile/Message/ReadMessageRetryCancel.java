/*
 * Negative button of the retry dialog: it cancels the dialog and finishes the read activity,
 * giving up on loading the message.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReadMessageRetryCancel implements DialogInterface.OnClickListener {
    final ReadMessageRetry task;
    ReadMessageRetryCancel(ReadMessageRetry task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
