/*
 * Positive-button handler of that dialog; it starts one more LoadResourcesTask for the same
 * activity and does not change currentIndex itself.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class LoadResourcesRetryYesListener implements DialogInterface.OnClickListener {
    final LoadResourcesRetryRunnable owner;

    LoadResourcesRetryYesListener(final LoadResourcesRetryRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        new LoadResourcesTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
