/*
 * Positive button of the retry dialog: it starts a fresh ReadMessageTask without touching
 * replyCount, so each further failure asks again.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReadMessageRetryClick implements DialogInterface.OnClickListener {
    final ReadMessageRetry task;
    ReadMessageRetryClick(ReadMessageRetry task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new ReadMessageTask(task.task.activity).execute();
    }
}
