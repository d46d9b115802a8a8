/*
 * Negative button of the sentbox retry dialog: it cancels the dialog and finishes the message
 * activity instead of retrying.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class SentBoxRetryCancel implements DialogInterface.OnClickListener {
    final SentBoxRetry retry;
    SentBoxRetryCancel(SentBoxRetry retry) {
        this.retry = retry;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        retry.task.activity.finish();
    }
}
