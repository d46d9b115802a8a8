/*
 * OK-button handler for the failed-completion dialog; it only closes the dialog and, unlike the
 * success path, does not reload the research list.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteResearchErrorListener implements DialogInterface.OnClickListener {
    final CompleteResearchErrorRunnable owner;

    CompleteResearchErrorListener(final CompleteResearchErrorRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();

    }
}
