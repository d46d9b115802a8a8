/*
 * Answers yes to the retry prompt by closing the dialog and starting a new TrainArmyTask;
 * retryCount stays as is, so another failure prompts again at once.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class RetryYesListener implements DialogInterface.OnClickListener {
    final RetryRunnable2 parent;

    RetryYesListener(RetryRunnable2 retryRunnable2) {
        parent = retryRunnable2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        new TrainArmyTask(parent.task.activity).execute(new Void[0]);
    }
}
