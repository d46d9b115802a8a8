/*
 * Button handler for SentBoxErrorDialog. The field holds the posting dialog while the parameter is
 * the Android dialog, hence the this qualifier.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class SentBoxErrorDismiss implements DialogInterface.OnClickListener {
    final SentBoxErrorDialog dialog;
    SentBoxErrorDismiss(SentBoxErrorDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.dialog.task.activity.finish();
    }
}
