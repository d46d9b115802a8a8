/*
 * Button handler for the result dialog that cancels it and finishes the activity. It does this the
 * same way for a successful distribution and for a server-reported error.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ResultDismissListener implements DialogInterface.OnClickListener {
  ResultDismissListener(ResultDialogRunnable resultdialogrunnable) {
    owner = resultdialogrunnable;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    owner.owner.activity.finish();
  }

  final ResultDialogRunnable owner;
}
