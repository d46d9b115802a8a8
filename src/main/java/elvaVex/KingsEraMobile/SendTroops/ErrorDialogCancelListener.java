/*
 * Cancels the error dialog when its txt_bazgasht button is pressed. ErrorDialogListener attaches
 * it as that button's listener.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
  final ErrorDialogListener parent;

  ErrorDialogCancelListener(ErrorDialogListener listener) {
    this.parent = listener;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
