/*
 * Declining the retry offered by RetryConnectRunnable cancels the dialog and finishes the
 * activity, abandoning the CompleteConstructionTask request.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryNoListener implements DialogInterface.OnClickListener {
        final RetryConnectRunnable owner;

        RetryNoListener(RetryConnectRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
