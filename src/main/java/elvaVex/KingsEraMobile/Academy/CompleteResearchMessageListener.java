/*
 * OK-button handler for the completion message; it closes the dialog and starts a fresh
 * LoadResearchTask, so the list is fetched again from the server.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteResearchMessageListener implements DialogInterface.OnClickListener {
    final CompleteResearchMessageRunnable owner;

    CompleteResearchMessageListener(final CompleteResearchMessageRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        new LoadResearchTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
