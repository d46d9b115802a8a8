/*
 * Handles the button on ServerMessageErrorRunnable's dialog. It closes the dialog and then
 * finishes the send-offer activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ServerMessageFinishListener implements DialogInterface.OnClickListener {
  final ServerMessageErrorRunnable runnable;
  ServerMessageFinishListener(final ServerMessageErrorRunnable runnable) {
    this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
    dialogInterface.cancel();
    this.runnable.task.activity.finish();
  }
}
