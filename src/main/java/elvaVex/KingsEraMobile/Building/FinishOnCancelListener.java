/*
 * Button handler that cancels its dialog and then finishes the activity reached through the owning
 * ExtraRetryOrFailRunnable's task.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishOnCancelListener
        implements DialogInterface.OnClickListener
{
    final ExtraRetryOrFailRunnable owner;

    FinishOnCancelListener(ExtraRetryOrFailRunnable owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
