/*
 * Counts down to the end of an extra's running upgrade, writing HH:MM:SS into the row's timer text
 * on each tick. When it finishes it runs a CityDetailTask for the adapter's screen.
 * BuildingsAdapter starts it for locked extras, and its body matches BuildCountdownTimer.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.CountDownTimer;

class ProgressCountdownTimer extends CountDownTimer {

    final BuildingsAdapter adapter;

    private final ExtraViewHolder holder;

    ProgressCountdownTimer(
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
        // The remaining time is cut to whole seconds: 90000 ms gives 90 s, shown as 00:01:30.
        long seconds = millisUntilFinished / 1000;

        long hours   = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds      = (seconds % 3600) % 60;

        String timeString = String.format("%1$02d", hours)   + ":" +
                            String.format("%1$02d", minutes) + ":" +
                            String.format("%1$02d", seconds);

        holder.timerText.setText(timeString);
    }
}
