/*
 * Counts down to an extra's upgrade end and shows the time left as hh:mm:ss in the extra row,
 * reloading the building list when the count ends.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;

class ExtraUpgradeTimer extends CountDownTimer {

    final BuildingExtrasAdapter adapter;
    private final BuildingExtraRowHolder holder;
    ExtraUpgradeTimer(BuildingExtrasAdapter adapter, long millisInFuture, long countDownInterval,BuildingExtraRowHolder holder) {

        super(millisInFuture, countDownInterval);
        this.adapter=adapter;
        this.holder = holder;
    }

    public void onFinish() {

        // The reload rebinds all rows, so this row's new state comes from fresh data.
        new BuildingListLoadTask(adapter.activity).execute();
    }
    public void onTick(long millisUntilFinished) {

        // Hours do not wrap: 360000000 ms gives 100 hours, 0 minutes and 0 seconds, which is
        // 100:00:00, since %02d only pads values below 10.
        long sec = millisUntilFinished / 1000;
        long min = millisUntilFinished / (1000 * 60);
        long hours = millisUntilFinished / (1000 * 60 * 60);
        sec = sec % 60;
        min = min % 60;

        String timeInAdapter=String.format("%1$02d", hours) + ":" + String.format("%1$02d", min) + ":" + String.format("%1$02d", sec);
        holder.timeText.setText(timeInAdapter);
    }
}
