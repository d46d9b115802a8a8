/*
 * Counts down a building's remaining time, writing HH:MM:SS into the holder's timer text on each
 * tick. When the count ends, it starts a BuildingsLoadTask so the list is fetched and rebound.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.CountDownTimer;

class UpgradeCountdownTimer extends CountDownTimer {
    private final BuildingViewHolder holder;
    final BuildingListAdapter adapter;

    UpgradeCountdownTimer(BuildingListAdapter adapter, long millisInFuture, long countDownInterval, BuildingViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long t) {

        // For example, t = 7261000 gives 7261 s and shows 02:01:01. Hours keep growing past 99
        // because they are not capped.
        long seconds = t / 1000;
        String hours = String.format("%1$02d", seconds / 3600);
        seconds = seconds % 3600;
        String minutes = String.format("%1$02d", seconds / 60);
        seconds = seconds % 60;
        String secondss = String.format("%1$02d", seconds);
        String time = hours + ":" + minutes + ":" + secondss;

        holder.timerText.setText(time);
    }

    @Override
    public void onFinish() {
        // Also called immediately when the timer starts with zero or negative time, so a building
        // whose time has passed triggers a reload on bind.
        BuildingsLoadTask loadNewsTask =
                new BuildingsLoadTask(adapter.activity);
        loadNewsTask.execute(new Void[0]);
    }
}
