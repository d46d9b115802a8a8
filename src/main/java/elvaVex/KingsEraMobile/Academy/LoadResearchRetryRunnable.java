package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Retry step for LoadResearchTask. Two automatic retries are counted by currentIndex, then the
 * user is asked.
 */
class LoadResearchRetryRunnable implements Runnable {
    final LoadResearchTask owner;

    LoadResearchRetryRunnable(final LoadResearchTask paramLoadResearchTask) {
        this.owner = paramLoadResearchTask;
    }

    public void run() {
        // currentIndex is compared with 2, so starting from 0 it is incremented to 1 and then 2.
        if (this.owner.activity.currentIndex < 2) {
            AcademyResearchActivity localAcademyResearchActivity = this.owner.activity;
            localAcademyResearchActivity.currentIndex = (1 + localAcademyResearchActivity.currentIndex);
            // Each retry needs a new task instance because an AsyncTask executes only once.
            new LoadResearchTask(this.owner.activity).execute(new Void[0]);
        } else {
            try {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
                localBuilder.setTitle(R.string.txt_Error);
                localBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new LoadResearchRetryYesListener(this));
                localBuilder.setNegativeButton(R.string.txt_kheir, new LoadResearchRetryNoListener(this));
                localBuilder.create().show();
                return;
            } catch (Exception localException) {
            }
        }
    }
}
