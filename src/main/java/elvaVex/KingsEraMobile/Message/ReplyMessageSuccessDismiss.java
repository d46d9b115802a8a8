/*
 * Button handler for ReplyMessageSuccessDialog: it cancels the dialog and finishes the reply
 * activity, closing the screen once the reply is sent.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ReplyMessageSuccessDismiss implements DialogInterface.OnClickListener {
    final ReplyMessageSuccessDialog task;
    ReplyMessageSuccessDismiss(ReplyMessageSuccessDialog task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        task.task.activity.finish();
    }
}
