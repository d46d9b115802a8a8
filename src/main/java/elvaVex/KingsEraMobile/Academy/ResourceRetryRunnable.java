/*
 * Runs a new ResearchArmyTask3 automatically after a failure while the activity's requestCount is
 * below 2. After that it shows a connection-failure dialog offering another try or leaving.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResourceRetryRunnable implements Runnable {
    final ResearchArmyTask3 owner;

    ResourceRetryRunnable(final ResearchArmyTask3 owner) {
        this.owner = owner;
    }

    public void run() {
        // The counter here is requestCount, not currentIndex; starting from 0, two automatic
        // retries raise it to 2 before the dialog appears.
        if (this.owner.activity.requestCount < 2) {
            this.owner.activity.requestCount++;
            new ResearchArmyTask3(this.owner.activity).execute(new Void[0]);
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new ResourceRetryYesListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new ResourceRetryNoListener(this));
                builder.create().show();
                return;
            } catch (Exception e) {

            }
        }
    }
}
