/*
 * Negative-button handler of the retry dialog from ExtraDetailRetryRunnable: declining a retry
 * cancels the dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraDetailRetryNoListener implements DialogInterface.OnClickListener {
        final ExtraDetailRetryRunnable owner;

        ExtraDetailRetryNoListener(ExtraDetailRetryRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
