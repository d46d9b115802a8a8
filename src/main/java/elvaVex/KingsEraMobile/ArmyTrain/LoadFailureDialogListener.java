/*
 * Closes the list failure alert and finishes the activity, closing the training screen after a
 * failed load.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class LoadFailureDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final LoadFailureDialog owner;

    LoadFailureDialogListener(LoadFailureDialog owner)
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
