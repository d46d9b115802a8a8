/*
 * Counts down to a building's built time, redrawing the row's time text as hh:mm:ss on each tick.
 * When the count ends, it reloads the building list.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;

class BuildingCreateTimer extends CountDownTimer {

    final BuildingListAdapter adapter;
    private final BuildingRowHolder holder;

    BuildingCreateTimer(BuildingListAdapter adapter, long millisInFuture, long countDownInterval, BuildingRowHolder holder) {

        super(millisInFuture, countDownInterval);

        this.holder = holder;
        this.adapter=adapter;
    }

    public void onFinish() {

        // Reloads the whole list through a new load task instead of updating just this row.
        new BuildingListLoadTask(adapter.activity).execute();
    }
    public void onTick(long millisUntilFinished) {

        // Values are truncated, not rounded. Only minutes and seconds wrap: 3725000 ms gives hours
        // 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, which is 01:02:05.
        long sec = millisUntilFinished / 1000;
        long min = millisUntilFinished / (1000 * 60);
        long hours = millisUntilFinished / (1000 * 60 * 60);
        sec = sec % 60;
        min = min % 60;

        String timeInAdapter=String.format("%1$02d", hours) + ":" + String.format("%1$02d", min) + ":" + String.format("%1$02d", sec);
        holder.timeText.setText(timeInAdapter);
    }
}
