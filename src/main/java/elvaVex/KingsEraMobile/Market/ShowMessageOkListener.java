package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

/**
 * Starts a new OffersLoadTask once the success message is closed.
 */
class ShowMessageOkListener implements DialogInterface.OnClickListener {
  ShowMessageOkListener(ShowMessageRunnable parent) {
    this.parent = parent;
  }

  final ShowMessageRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();

    new OffersLoadTask(parent.task.activity).execute();
  }
}
