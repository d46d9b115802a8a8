/*
 * Positive button of the sentbox retry dialog: it starts a new SentBoxTask without changing
 * inboxPageCount, so later failures ask again.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class SentBoxRetryClick implements DialogInterface.OnClickListener {
    final SentBoxRetry retry;

    SentBoxRetryClick(SentBoxRetry retry) {
        this.retry = retry;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new SentBoxTask(retry.task.activity).execute();
    }
}
