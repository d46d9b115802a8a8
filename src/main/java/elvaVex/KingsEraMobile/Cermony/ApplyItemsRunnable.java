/*
 * Runs on the UI thread after a successful fetch. It wraps the parsed items in a new
 * CeremonyAdapter for the list, calls stopCountdown, replaces the activity's Handler before
 * startCountdown, and dismisses the loading dialog if one is set.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.os.Handler;

class ApplyItemsRunnable implements Runnable {
    final FetchCeremonyTask task;

    ApplyItemsRunnable(FetchCeremonyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter = new CeremonyAdapter(task.activity, task.activity.ceremonyItems);
        task.activity.cermonyList.setAdapter(task.activity.adapter);
        task.activity.stopCountdown();
        task.activity.handler = new Handler();
        task.activity.startCountdown();
        if (task.activity.loadingDialog != null)
            task.activity.loadingDialog.dismiss();
    }
}
