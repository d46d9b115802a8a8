/*
 * Positive-button handler of the ExtraDetailRetryRunnable dialog: it starts a fresh
 * ExtraDetailTask without touching the retry counter, so each later failure asks again.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraDetailRetryYesListener implements DialogInterface.OnClickListener {
        final ExtraDetailRetryRunnable owner;

        ExtraDetailRetryYesListener(ExtraDetailRetryRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            new ExtraDetailTask(owner.task.activity).execute();
        }
    }
