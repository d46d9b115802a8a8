/*
 * Negative-button handler of the ResourceRetryRunnable dialog; it closes the dialog and finishes
 * the activity instead of retrying.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResourceRetryNoListener implements DialogInterface.OnClickListener {
    final ResourceRetryRunnable owner;

    ResourceRetryNoListener(final ResourceRetryRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
