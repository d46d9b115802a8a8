/*
 * Negative button of RetryRunnable2's connection-failure dialog: it cancels the dialog and
 * finishes the task's activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishClickListener
        implements DialogInterface.OnClickListener
{
    final RetryRunnable2 owner;

    FinishClickListener(RetryRunnable2 owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
