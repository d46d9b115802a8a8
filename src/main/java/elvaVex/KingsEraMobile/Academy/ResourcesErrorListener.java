package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Closing the error dialog also finishes the activity.
 */
class ResourcesErrorListener implements DialogInterface.OnClickListener {
    final ResourcesErrorRunnable owner;

    ResourcesErrorListener(final ResourcesErrorRunnable paramResourcesErrorRunnable) {
        this.owner = paramResourcesErrorRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
