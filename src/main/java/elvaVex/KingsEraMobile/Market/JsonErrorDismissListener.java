/*
 * OK handler for JsonErrorRunnable's dialog that only cancels it, so unlike the other error
 * dialogs the activity stays open.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class JsonErrorDismissListener implements DialogInterface.OnClickListener {
  final JsonErrorRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

  JsonErrorDismissListener(JsonErrorRunnable parent) {
    this.parent = parent;
  }

}
