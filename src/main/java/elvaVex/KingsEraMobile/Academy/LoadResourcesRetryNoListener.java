package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Negative button: closes the dialog and finishes the activity.
 */
class LoadResourcesRetryNoListener implements DialogInterface.OnClickListener {
    final LoadResourcesRetryRunnable owner;

    LoadResourcesRetryNoListener(final LoadResourcesRetryRunnable paramLoadResourcesRetryRunnable) {
        this.owner = paramLoadResourcesRetryRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
