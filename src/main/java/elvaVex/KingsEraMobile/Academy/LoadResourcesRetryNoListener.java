/*
 * Negative-button handler of the connection-failure dialog for resources and armies; it closes the
 * dialog and finishes the defense-equipment activity without retrying.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class LoadResourcesRetryNoListener implements DialogInterface.OnClickListener {
    final LoadResourcesRetryRunnable owner;

    LoadResourcesRetryNoListener(final LoadResourcesRetryRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
