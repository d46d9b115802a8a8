/*
 * Negative-button handler of the connection-failure dialog for the research list; it closes the
 * dialog and finishes the activity, so nothing more is retried.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class LoadResearchRetryNoListener implements DialogInterface.OnClickListener {
    final LoadResearchRetryRunnable owner;

    LoadResearchRetryNoListener(final LoadResearchRetryRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
