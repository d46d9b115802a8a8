/*
 * Accepting the retry starts a new CompleteConstructionTask right away; the counter stays at its
 * limit, so another failure brings the dialog back.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryYesListener implements DialogInterface.OnClickListener {
        final RetryConnectRunnable owner;

        RetryYesListener(RetryConnectRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            new CompleteConstructionTask(owner.task.activity).execute();
        }
    }
