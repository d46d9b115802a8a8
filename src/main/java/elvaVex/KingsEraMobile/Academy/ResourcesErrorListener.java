/*
 * OK-button handler of the resources error dialog; it closes the dialog and finishes the
 * defense-equipment activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResourcesErrorListener implements DialogInterface.OnClickListener {
    final ResourcesErrorRunnable owner;

    ResourcesErrorListener(final ResourcesErrorRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.owner.owner.activity.finish();
    }
}
