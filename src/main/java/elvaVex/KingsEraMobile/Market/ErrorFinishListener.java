/*
 * OK handler for ErrorMessageRunnable's dialog: cancels the dialog, then finishes the activity of
 * the CancelOfferTask that posted it.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ErrorFinishListener implements DialogInterface.OnClickListener {
  ErrorFinishListener(ErrorMessageRunnable parent) {
    this.parent = parent;
  }

  final ErrorMessageRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();

    parent.task.activity.finish();
  }

}
