/*
 * OK-button handler for the research-loading error dialog; it closes the dialog and then finishes
 * the research activity, leaving the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchErrorListener implements DialogInterface.OnClickListener {
    final ResearchErrorRunnable owner;

    ResearchErrorListener(final ResearchErrorRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
