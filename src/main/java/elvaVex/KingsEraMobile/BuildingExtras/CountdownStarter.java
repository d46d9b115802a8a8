package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

/**
 * Runs on the UI thread, so the CountDownTimer is created on the main looper. Example: a
 * built_time 600 s ahead of the clock gives 600000 ms, ticking each second.
 */
class CountdownStarter implements Runnable {
    final ExtraDetailTask task;
    private final long upgradeRemainingTime;

    CountdownStarter(ExtraDetailTask task, long upgradeRemainingTime) {
        this.task = task;
        this.upgradeRemainingTime = upgradeRemainingTime;
    }

    @Override
    public void run() {
        // a finished timer hid the time; the new one shows it again
        this.task.fragment.timeToCreateView.setVisibility(View.VISIBLE);
        // built_time is given in seconds since the epoch
        new CountdownTimer(this,
          this.upgradeRemainingTime * 1000 - System.currentTimeMillis(), 1000L).start();
    }
}
