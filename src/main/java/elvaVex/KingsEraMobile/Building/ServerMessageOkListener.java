/*
 * Button handler for the ServerMessageRunnable2 dialog; it cancels the dialog and then finishes
 * the activity, leaving the screen after the upgrade error.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ServerMessageOkListener implements DialogInterface.OnClickListener {
        final ServerMessageRunnable2 owner;

        ServerMessageOkListener(ServerMessageRunnable2 owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
