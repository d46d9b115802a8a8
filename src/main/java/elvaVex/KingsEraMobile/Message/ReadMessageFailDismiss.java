/*
 * Button handler for ReadMessageFailDialog: it cancels the dialog, then finishes the read
 * activity, ending the screen after the reported failure.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReadMessageFailDismiss implements DialogInterface.OnClickListener {
    final ReadMessageFailDialog task;
    ReadMessageFailDismiss(ReadMessageFailDialog task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
