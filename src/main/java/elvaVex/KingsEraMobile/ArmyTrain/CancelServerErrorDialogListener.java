/*
 * Closes the HTTP-status error alert of the cancel request and finishes the activity, so a non-200
 * reply closes the training screen.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class CancelServerErrorDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final CancelServerErrorDialog owner;

    CancelServerErrorDialogListener(CancelServerErrorDialog owner)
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
