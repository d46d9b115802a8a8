/*
 * After a successful upgrade, pressing the button closes the dialog and runs ExtraDetailTask
 * again, which can start the build countdown when the status is in_progress.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class UpgradeResultOkListener implements DialogInterface.OnClickListener {
        final UpgradeResultRunnable owner;

        UpgradeResultOkListener(UpgradeResultRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            new ExtraDetailTask(owner.task.activity).execute();
        }
    }
