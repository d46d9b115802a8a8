/*
 * Negative-button handler of the update choice dialog: closes the dialog and sets the activity's
 * firstLaunch to true, the same value VersionCheckTask sets when no update prompt is needed.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class CancelUpdateClickListener implements android.content.DialogInterface.OnClickListener {
final ShowUpdateChoiceRunnable runnable;

    CancelUpdateClickListener(ShowUpdateChoiceRunnable showupdatechoicerunnable)
    {
        runnable = showupdatechoicerunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        runnable.task.activity.firstLaunch = true;
    }
}
