/*
 * Closes the cancel failure alert and finishes the activity, so a failed cancel request closes the
 * training screen instead of going back to the list.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class CancelFailureDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final CancelFailureDialog owner;

    CancelFailureDialogListener(CancelFailureDialog owner)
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
