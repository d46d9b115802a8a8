/*
 * Cancels the done dialog when its txt_bazgasht button is pressed. DoneDialogListener attaches it
 * as that button's listener.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class DoneDialogCancelListener implements DialogInterface.OnClickListener {
  final DoneDialogListener parent;

  DoneDialogCancelListener(DoneDialogListener listener) {
    this.parent = listener;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
