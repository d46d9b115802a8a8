/*
 * Button handler for ErrorDialogRunnable's dialog: it cancels the dialog and finishes the activity
 * reached through the owning runnable's task.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class DismissErrorListener2
        implements DialogInterface.OnClickListener
{
    final ErrorDialogRunnable owner;

    DismissErrorListener2(ErrorDialogRunnable owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
