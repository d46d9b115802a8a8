/*
 * Closes the list error alert and dismisses the activity's loading dialog when one is set; the
 * activity stays open and no new load is started.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class LoadErrorDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final LoadErrorDialog owner;

    LoadErrorDialogListener(LoadErrorDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        if (owner.task.activity.loadingDialog != null) {
            owner.task.activity.loadingDialog.dismiss();
        }
    }
}
