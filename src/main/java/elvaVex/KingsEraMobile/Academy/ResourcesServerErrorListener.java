/*
 * OK-button handler of the resources HTTP-status dialog; it closes the dialog and finishes the
 * defense-equipment activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResourcesServerErrorListener implements DialogInterface.OnClickListener {
    final ResourcesServerErrorRunnable owner;

    ResourcesServerErrorListener(final ResourcesServerErrorRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
