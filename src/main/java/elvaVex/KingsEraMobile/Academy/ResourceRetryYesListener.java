/*
 * Positive-button handler of that dialog; it starts one more ResearchArmyTask3 for the same
 * activity and does not touch requestCount itself.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResourceRetryYesListener implements DialogInterface.OnClickListener {
    final ResourceRetryRunnable owner;

    ResourceRetryYesListener(final ResourceRetryRunnable owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        new ResearchArmyTask3(this.owner.owner.activity).execute(new Void[0]);
    }
}
