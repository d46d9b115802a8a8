/*
 * Closes the error dialog and then dismisses the loading dialog that TrainClickListener opened,
 * when one is set; the activity stays open.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class TrainErrorDismissListener implements DialogInterface.OnClickListener {
    final TrainErrorRunnable parent;

    TrainErrorDismissListener(TrainErrorRunnable trainErrorRunnable) {
        parent = trainErrorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (parent.task.activity.loadingDialog != null) {
            parent.task.activity.loadingDialog.dismiss();
        }
    }
}
