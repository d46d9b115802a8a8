/*
 * Runs on the UI thread after a connect timeout and chooses between retrying quietly and asking
 * the user. A retry from here starts a fresh task, which AsyncTask needs to do on the UI thread.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable2
        implements Runnable
{
    final BuildingListTask task;

    RetryRunnable2(BuildingListTask task)
    {
        this.task = task;
    }

    public void run()
    {
        // Trace from a reset count of 0: the first timeout sets it to 1 and retries, the second
        // sets it to 2 and retries, and the third shows the dialog. A retry chosen in the dialog
        // leaves the count at 2.
        if (this.task.activity.unusedFlag1 < 2)
        {
            this.task.activity.unusedFlag1 += 1;

            new BuildingListTask(this.task.activity).execute(new Void[0]);
        }
        else
        {
            // Any exception while building or showing the dialog is discarded.
            try
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new RetryClickListener3(this));
                builder.setNegativeButton(R.string.txt_kheir, new FinishClickListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception localException) { }
        }
    }
}
