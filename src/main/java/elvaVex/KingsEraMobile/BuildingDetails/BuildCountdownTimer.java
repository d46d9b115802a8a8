/*
 * Counts down to the moment an extra's build ends, writing the remaining time as HH:MM:SS into one
 * row's timer text on each tick. When it finishes it runs a CityDetailTask for the adapter's
 * screen. BuildingsAdapter starts one for each row whose extra is being built, and cancels it when
 * that holder is bound again.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.CountDownTimer;

class BuildCountdownTimer extends CountDownTimer {

    final BuildingsAdapter adapter;

    private final ExtraViewHolder holder;

    BuildCountdownTimer(
            BuildingsAdapter adapter,
            long millisInFuture, long countDownInterval, ExtraViewHolder holder) {
        super(millisInFuture, countDownInterval);

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        new CityDetailTask(adapter.screen).execute();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining time is cut to whole seconds and split up: 3723999 ms gives 3723 s, which
        // is 1 h, 2 min and 3 s, shown as 01:02:03.
        long seconds    = millisUntilFinished / 1000;
        long hours      = seconds / 3600;
        long minutes    = (seconds % 3600) / 60;
        seconds         = (seconds % 3600) % 60;

        String timeString = String.format("%1$02d", hours)   + ":" +
                            String.format("%1$02d", minutes) + ":" +
                            String.format("%1$02d", seconds);

        holder.timerText.setText(timeString);
    }
}
