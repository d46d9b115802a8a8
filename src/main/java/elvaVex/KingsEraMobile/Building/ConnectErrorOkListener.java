/*
 * Button handler for ConnectErrorDialog: it dismisses the dialog and then finishes the activity
 * that ran the failed CompleteConstructionTask.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ConnectErrorOkListener implements DialogInterface.OnClickListener {
        final ConnectErrorDialog owner;

        ConnectErrorOkListener(ConnectErrorDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
