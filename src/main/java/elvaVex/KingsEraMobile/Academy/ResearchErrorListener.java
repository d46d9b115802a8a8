package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Closing this error dialog leaves the research screen.
 */
class ResearchErrorListener implements DialogInterface.OnClickListener {
    final ResearchErrorRunnable owner;

    ResearchErrorListener(final ResearchErrorRunnable paramResearchErrorRunnable) {
        this.owner = paramResearchErrorRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
