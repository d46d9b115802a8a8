/*
 * Posted after a network failure while loading resources and armies. It retries on its own while
 * the activity's currentIndex is below 2, then shows a dialog with retry and leave buttons.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class LoadResourcesRetryRunnable implements Runnable {
    final LoadResourcesTask owner;

    LoadResourcesRetryRunnable(final LoadResourcesTask owner) {
        this.owner = owner;
    }

    public void run() {
        // Starting from 0, the first two failures start new tasks and raise currentIndex to 1 and
        // then 2; the third failure shows the dialog.
        if (this.owner.activity.currentIndex < 2) {
            this.owner.activity.currentIndex++;
            new LoadResourcesTask(this.owner.activity).execute(new Void[0]);
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new LoadResourcesRetryYesListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new LoadResourcesRetryNoListener(this));
                builder.create().show();
                return;
            }
            catch (Exception e) {

            }
        }
    }
}
