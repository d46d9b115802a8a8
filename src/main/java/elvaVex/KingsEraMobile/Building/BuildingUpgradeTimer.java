/*
 * Counts down to a building's upgrade end and shows the time left as hh:mm:ss in the row's time
 * text. It then reloads the building list when the count ends.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;

class BuildingUpgradeTimer extends CountDownTimer {

    private final BuildingRowHolder holder;
    final BuildingListAdapter adapter;
    BuildingUpgradeTimer(BuildingListAdapter adapter, long millisInFuture, long countDownInterval, BuildingRowHolder holder) {

        super(millisInFuture, countDownInterval);
        this.adapter=adapter;
        this.holder = holder;
    }

    public void onFinish() {

        // Reloads the list so the row is rebuilt from fresh server data.
        new BuildingListLoadTask(adapter.activity).execute();
    }
    public void onTick(long millisUntilFinished) {

        // Division truncates, so 59999 ms shows as 00:00:59. Hours are never wrapped, so they can
        // exceed 23.
        long sec = millisUntilFinished / 1000;
        long min = millisUntilFinished / (1000 * 60);
        long hours = millisUntilFinished / (1000 * 60 * 60);
        sec = sec % 60;
        min = min % 60;

        String timeInAdapter=String.format("%1$02d", hours) + ":" + String.format("%1$02d", min) + ":" + String.format("%1$02d", sec);
        holder.timeText.setText(timeInAdapter);
    }
}
