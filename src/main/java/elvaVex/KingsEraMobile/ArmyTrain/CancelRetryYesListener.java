package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class CancelRetryYesListener
        implements android.content.DialogInterface.OnClickListener
{
    final CancelRetryRunnable owner;

    CancelRetryYesListener(CancelRetryRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        // Retries without changing cancelRetryCount, so the next timeout shows this prompt again at
        // once.
        new CancelTrainingTask(owner.task.activity).execute(new Void[0]);
    }
}
