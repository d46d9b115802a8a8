/*
 * Dialog button handler that cancels its dialog. It then dismisses the task activity's progress
 * dialog, if one exists, and finishes that activity, reached through owner.task.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
  DismissFinishListener(DistributeJsonErrorRunnable distributejsonerrorrunnable) {
    owner = distributejsonerrorrunnable;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    if (owner.task.activity.progressDialog != null) {
      owner.task.activity.progressDialog.dismiss();
    }
    owner.task.activity.finish();
  }

  final DistributeJsonErrorRunnable owner;
}
