package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Negative button: closes the dialog and finishes the activity.
 */
class LoadResearchRetryNoListener implements DialogInterface.OnClickListener {
    final LoadResearchRetryRunnable owner;

    LoadResearchRetryNoListener(final LoadResearchRetryRunnable paramLoadResearchRetryRunnable) {
        this.owner = paramLoadResearchRetryRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
