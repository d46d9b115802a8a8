/*
 * Positive-button handler of the non-cancelable dialog built by UpdateDialogRunnable.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {
final UpdateDialogRunnable runnable;

    DownloadClickListener(UpdateDialogRunnable updatedialogrunnable)
    {
        runnable = updatedialogrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        // With an empty apkUrl the click only closes the dialog; otherwise the download dialog is
        // shown on the UI thread and loadPreferences then runs on a new plain thread through
        // StartUpdateRunnable.
        if (runnable.task.activity.apkUrl.length() != 0)
        {
            runnable.task.activity.showDownloadDialog(runnable.task.activity.apkUrl);
            (new Thread(new StartUpdateRunnable(this))).start();
        }
    }
}
