/*
 * Dialog button handler tied to a ShowArmyStatusErrorRunnable; it closes the dialog and finishes
 * the activity it reaches through that runnable's task field.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResourceRetryExitListener implements DialogInterface.OnClickListener {
    final ShowArmyStatusErrorRunnable owner;

    ResourceRetryExitListener(final ShowArmyStatusErrorRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
