/*
 * Handles the negative button of the list retry prompt: it closes the prompt and finishes the
 * activity, so no further load is attempted.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class LoadRetryNoListener
        implements android.content.DialogInterface.OnClickListener
{
    final LoadRetryRunnable owner;

    LoadRetryNoListener(LoadRetryRunnable owner)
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
