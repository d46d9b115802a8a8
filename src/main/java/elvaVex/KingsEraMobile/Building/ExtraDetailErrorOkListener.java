/*
 * Handles the button of the ExtraDetailErrorRunnable dialog by cancelling the dialog and finishing
 * the activity whose details could not be loaded.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraDetailErrorOkListener implements DialogInterface.OnClickListener {
        final ExtraDetailErrorRunnable owner;

        ExtraDetailErrorOkListener(ExtraDetailErrorRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
