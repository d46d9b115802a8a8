package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Negative button of the retry dialog: closes it and finishes the activity.
 */
class ResourceRetryNoListener implements DialogInterface.OnClickListener {
    final ResourceRetryRunnable owner;

    ResourceRetryNoListener(final ResourceRetryRunnable paramResourceRetryRunnable) {
        this.owner = paramResourceRetryRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
