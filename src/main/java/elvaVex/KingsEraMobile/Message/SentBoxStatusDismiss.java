/*
 * Button handler for SentBoxStatusDialog: it cancels the Android dialog, then finishes the message
 * activity through the posting dialog's task.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class SentBoxStatusDismiss implements DialogInterface.OnClickListener {
    final SentBoxStatusDialog dialog;
    SentBoxStatusDismiss(SentBoxStatusDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.dialog.task.activity.finish();
    }
}
