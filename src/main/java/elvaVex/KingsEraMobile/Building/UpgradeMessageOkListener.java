/*
 * Closes the upgrade refusal dialog and does nothing else, so the user stays on the details
 * screen, unlike the error dialogs that finish the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class UpgradeMessageOkListener implements DialogInterface.OnClickListener {
        final UpgradeMessageRunnable owner;

        UpgradeMessageOkListener(UpgradeMessageRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
