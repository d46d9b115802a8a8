/*
 * Positive button of RetryRunnable2's connection-failure dialog: it cancels the dialog and starts
 * a new BuildingListTask, since an AsyncTask instance can run only once.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryClickListener3
        implements DialogInterface.OnClickListener
{
    final RetryRunnable2 owner;

    RetryClickListener3(RetryRunnable2 owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        new BuildingListTask(this.owner.task.activity).execute(new Void[0]);
    }
}
