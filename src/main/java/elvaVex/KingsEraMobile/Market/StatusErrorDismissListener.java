package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class StatusErrorDismissListener implements DialogInterface.OnClickListener {
  StatusErrorDismissListener(StatusErrorDialogRunnable statuserrordialogrunnable) {
    owner = statuserrordialogrunnable;
  }

  /**
   * Cancels the dialog, closes the progress dialog and finishes the activity. No retry is offered for status errors.
   */
  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    if (owner.owner.activity.progressDialog != null) {
      owner.owner.activity.progressDialog.dismiss();
    }
    owner.owner.activity.finish();
  }

  final StatusErrorDialogRunnable owner;
}
