/*
 * Handles the positive button of the list retry prompt: it closes the prompt and starts a new load
 * without touching retryCount, so one more failure brings the prompt straight back.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class LoadRetryYesListener
        implements android.content.DialogInterface.OnClickListener
{
    final LoadRetryRunnable owner;

    LoadRetryYesListener(LoadRetryRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        new TrainingListLoadTask(owner.task.activity).execute(new Void[0]);
    }
}
