package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Closing the status error dialog finishes the activity.
 */
class ResearchServerErrorListener implements DialogInterface.OnClickListener {
    final ResearchServerErrorRunnable owner;

    ResearchServerErrorListener(final ResearchServerErrorRunnable paramResearchServerErrorRunnable) {
        this.owner = paramResearchServerErrorRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
