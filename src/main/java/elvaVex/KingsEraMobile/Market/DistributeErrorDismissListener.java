/*
 * Handles the button on the distribute-error dialog. It closes the dialog, dismisses the
 * activity's progress dialog when one exists, then finishes the activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DistributeErrorDismissListener implements DialogInterface.OnClickListener {
  final DistributeErrorRunnable runnable;
  DistributeErrorDismissListener(final DistributeErrorRunnable runnable) {
      this.runnable=runnable;
  }


  public void onClick(final DialogInterface dialogInterface, final int n) {
      dialogInterface.cancel();
      if (this.runnable.task.activity.progressDialog != null) {
          this.runnable.task.activity.progressDialog.dismiss();
      }
      this.runnable.task.activity.finish();
  }
}
