/*
 * Handles the button of the cancel error alert: it closes the alert and dismisses the activity's
 * loading dialog if one is set, leaving the activity and its list as they are.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class CancelErrorDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final CancelErrorDialog owner;

    CancelErrorDialogListener(CancelErrorDialog owner)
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
