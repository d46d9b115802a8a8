/*
 * Accepting the retry resends the upgrade with the building and extra names copied from the failed
 * task; unusedFlag3 stays at its limit, so a further failure asks again.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class UpgradeRetryYesListener implements DialogInterface.OnClickListener {
        final UpgradeRetryRunnable owner;

        UpgradeRetryYesListener(UpgradeRetryRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            new BuildingUpgradeTask(owner.task.activity, owner.task.buildingName, owner.task.extraName).execute();
        }
    }
