/*
 * Button handler for the error message dialog. It cancels the dialog and finishes the owning
 * task's activity, with no retry and no progress dialog handling.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
  MessageDismissListener(MessageDialogRunnable messagedialogrunnable) {
    owner = messagedialogrunnable;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    owner.owner.activity.finish();
  }

  final MessageDialogRunnable owner;
}
