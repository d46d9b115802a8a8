/*
 * OK handler for ServerErrorDialogRunnable's dialog: cancels it and finishes the activity of the
 * OffersLoadTask that reported the error.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ServerErrorDialogListener implements DialogInterface.OnClickListener {
  ServerErrorDialogListener(ServerErrorDialogRunnable parent) {
    this.parent = parent;
  }

  final ServerErrorDialogRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();

    parent.task.activity.finish();
  }

}
