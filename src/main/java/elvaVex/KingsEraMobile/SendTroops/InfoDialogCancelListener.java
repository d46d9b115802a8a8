/*
 * Cancels the info dialog when its txt_bazgasht button is pressed. InfoDialogListener attaches it
 * as the dialog's positive button.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class InfoDialogCancelListener implements DialogInterface.OnClickListener {
  final InfoDialogListener parent;

  InfoDialogCancelListener(InfoDialogListener listener) {
    this.parent = listener;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
