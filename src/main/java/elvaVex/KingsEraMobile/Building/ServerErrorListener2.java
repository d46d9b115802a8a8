/*
 * Button handler for ServerErrorDialogRunnable's dialog: it cancels the dialog and finishes the
 * activity behind the owning runnable's task.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ServerErrorListener2
        implements DialogInterface.OnClickListener
{
    final ServerErrorDialogRunnable owner;

    ServerErrorListener2(ServerErrorDialogRunnable owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
