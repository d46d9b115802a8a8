/*
 * Positive-button handler of the connection-failure dialog; it starts one more LoadResearchTask
 * for the same activity and does not touch currentIndex itself.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class LoadResearchRetryYesListener implements DialogInterface.OnClickListener {
    final LoadResearchRetryRunnable owner;

    LoadResearchRetryYesListener(final LoadResearchRetryRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        new LoadResearchTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
