package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class CloseFinishListener implements DialogInterface.OnClickListener {
  CloseFinishListener(ServerErrorDialogRunnable2 servererrordialogrunnable2) {
    owner = servererrordialogrunnable2;
  }

  /**
   * Cancels the dialog, closes the progress dialog and finishes the activity that owns the task.
   */
  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    if (owner.owner.activity.progressDialog != null) {
      owner.owner.activity.progressDialog.dismiss();
    }
    owner.owner.activity.finish();
  }

  final ServerErrorDialogRunnable2 owner;
}
