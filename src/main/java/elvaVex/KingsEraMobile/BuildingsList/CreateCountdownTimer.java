/*
 * Counts down a building's remaining time and writes it as HH:MM:SS into the holder's timer text
 * once per interval. When the time runs out, it reloads the buildings list through a
 * BuildingsLoadTask.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.CountDownTimer;

class CreateCountdownTimer extends CountDownTimer {
    private final BuildingViewHolder holder;
    final BuildingListAdapter adapter;

    CreateCountdownTimer(BuildingListAdapter adapter, long millisInFuture, long countDownInterval, BuildingViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long t) {

        // For example, t = 3725000 gives 3725 s and shows 01:02:05. Hours are not capped, so 100
        // hours shows as 100.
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
        // Also runs at once when the timer starts with zero or negative time, as when the built
        // time is already past.
        BuildingsLoadTask loadNewsTask =
                new BuildingsLoadTask(adapter.activity);
        loadNewsTask.execute(new Void[0]);
    }
}
