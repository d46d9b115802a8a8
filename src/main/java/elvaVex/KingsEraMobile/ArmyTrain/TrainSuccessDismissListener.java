/*
 * Closes the success dialog and dismisses the activity's loading dialog when it is set, the same
 * as the error listener does; the activity stays open.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class TrainSuccessDismissListener implements DialogInterface.OnClickListener {
    final TrainSuccessRunnable parent;

    TrainSuccessDismissListener(TrainSuccessRunnable trainSuccessRunnable) {
        parent = trainSuccessRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (parent.task.activity.loadingDialog != null) {
            parent.task.activity.loadingDialog.dismiss();
        }
    }
}
