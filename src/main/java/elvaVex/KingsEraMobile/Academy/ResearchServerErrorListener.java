/*
 * OK-button handler for the research list's HTTP-status error dialog; it closes the dialog and
 * finishes the research activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchServerErrorListener implements DialogInterface.OnClickListener {
    final ResearchServerErrorRunnable owner;

    ResearchServerErrorListener(final ResearchServerErrorRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
