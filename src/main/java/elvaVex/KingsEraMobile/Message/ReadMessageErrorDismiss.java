/*
 * Button handler of ReadMessageErrorDialog: it cancels the dialog, then finishes the read
 * activity, so this error leaves the message screen.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReadMessageErrorDismiss implements DialogInterface.OnClickListener {
    final ReadMessageErrorDialog task;
    ReadMessageErrorDismiss(ReadMessageErrorDialog task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
