package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Closing the status error dialog also finishes the activity.
 */
class ResourcesServerErrorListener implements DialogInterface.OnClickListener {
    final ResourcesServerErrorRunnable owner;

    ResourcesServerErrorListener(final ResourcesServerErrorRunnable paramResourcesServerErrorRunnable) {
        this.owner = paramResourcesServerErrorRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        this.owner.owner.activity.finish();
    }
}
