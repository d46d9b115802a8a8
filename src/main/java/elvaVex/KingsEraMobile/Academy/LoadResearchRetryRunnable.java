/*
 * Posted after a network failure while loading research. It retries on its own while the
 * activity's currentIndex is below 2, then asks the user whether to try again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class LoadResearchRetryRunnable implements Runnable {
    final LoadResearchTask owner;

    LoadResearchRetryRunnable(final LoadResearchTask owner) {
        this.owner = owner;
    }

    public void run() {
        // Starting from 0, the first two failures raise currentIndex to 1 and then 2, each with an
        // automatic retry; a third failure reaches the dialog.
        if (this.owner.activity.currentIndex < 2) {
            this.owner.activity.currentIndex++;
            new LoadResearchTask(this.owner.activity).execute(new Void[0]);
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new LoadResearchRetryYesListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new LoadResearchRetryNoListener(this));
                builder.create().show();
                return;
            } catch (Exception e) {
            }
        }
    }
}
