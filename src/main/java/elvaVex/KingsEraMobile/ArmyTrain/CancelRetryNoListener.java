/*
 * Handles the negative button of the cancel retry prompt: it closes the prompt and finishes the
 * activity, abandoning the cancel request.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class CancelRetryNoListener
        implements android.content.DialogInterface.OnClickListener
{
    final CancelRetryRunnable owner;

    CancelRetryNoListener(CancelRetryRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        owner.task.activity.finish();
    }
}
