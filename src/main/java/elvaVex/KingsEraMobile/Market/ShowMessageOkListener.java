/*
 * OK handler for the cancel-success message: cancels the dialog, resets paging and the own offers
 * list, then reloads them.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ShowMessageOkListener implements DialogInterface.OnClickListener {
  ShowMessageOkListener(ShowMessageRunnable parent) {
    this.parent = parent;
  }

  final ShowMessageRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
    // Reloads the own offers from page 1 into an empty list.
    parent.task.activity.page = 1; parent.task.activity.myOffset = 0; parent.task.activity.myOffers = new java.util.ArrayList();
    // The task is created after page, myOffset and myOffers are reset, so the reload begins from
    // the cleared state.
    new OffersLoadTask(parent.task.activity).execute();
  }
}
