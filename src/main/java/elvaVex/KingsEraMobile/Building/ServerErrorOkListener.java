/*
 * Button handler for the ServerErrorRunnable dialog: after a non-200 reply to the upgrade request
 * it cancels the dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ServerErrorOkListener implements DialogInterface.OnClickListener {
        final ServerErrorRunnable owner;

        ServerErrorOkListener(ServerErrorRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
