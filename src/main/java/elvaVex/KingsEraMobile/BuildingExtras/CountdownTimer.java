/*
 * Runs the upgrade countdown on the fragment's time view and reloads the details when it ends.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.os.CountDownTimer;
import android.view.View;

class CountdownTimer extends CountDownTimer {
    final CountdownStarter starter;

    CountdownTimer(CountdownStarter starter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Converts milliseconds to HH:MM:SS. For example, 3725000 ms is 3725 s, giving 1 hour,
        // then 125 s left, giving 2 minutes and 5 seconds, so the text is "01:02:05". The hours
        // field has no upper limit, so 100 hours or more prints three digits.
        long totalSeconds = millisUntilFinished / 1000;
        int hours = (int) (totalSeconds / 3600);
        int remaining = (int) (totalSeconds % 3600);
        int minutes = remaining / 60;
        remaining %= 60;
        int seconds = remaining;
        String time = new StringBuilder(String.valueOf(String.format("%1$02d", new Object[]{Integer.valueOf(hours)}))).append(":").append(String.format("%1$02d", new Object[]{Integer.valueOf(minutes)})).append(":").append(String.format("%1$02d", new Object[]{Integer.valueOf(seconds)})).toString();
        this.starter.task.fragment.timeToCreateView.setText(time);
    }

    @Override
    public void onFinish() {
        // Hides the timer and starts a fresh ExtraDetailTask. That task's ContentRevealer
        // dismisses the loading dialog again on success.
        this.starter.task.fragment.timeToCreateView.setVisibility(View.GONE);
        new ExtraDetailTask(this.starter.task.fragment).execute();

    }
}
