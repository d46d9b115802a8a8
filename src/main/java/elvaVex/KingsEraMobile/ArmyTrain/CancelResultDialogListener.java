/*
 * Handles the success alert's button: it closes the alert, then starts a new TrainingListLoadTask
 * for the same activity, whose result replaces the list adapter.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class CancelResultDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final CancelResultDialog owner;

    CancelResultDialogListener(CancelResultDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
        // Reload the list so the cancelled training disappears
        new TrainingListLoadTask(owner.task.activity).execute(new Void[0]);
    }
}
