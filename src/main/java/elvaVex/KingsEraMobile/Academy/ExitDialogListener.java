/*
 * Cancels the dialog, then finishes the activity of the task behind the owning
 * ResearchArmyStatusErrorRunnable, which closes the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final ResearchArmyStatusErrorRunnable owner;

    ExitDialogListener(ResearchArmyStatusErrorRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.task.activity.finish();
    }
}
