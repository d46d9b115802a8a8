/*
 * Counts down to the moment a building job ends, rewriting the activity's time view each second as
 * HH:MM:SS; when the count reaches zero it hides that view and starts a fresh ExtraDetailTask so
 * the screen reloads the finished state.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;
import android.view.View;

class BuildCountdownTimer extends CountDownTimer {
        final BuildTimerStartRunnable owner;

        BuildCountdownTimer(BuildTimerStartRunnable owner, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.owner = owner;
        }

        @Override
        public void onFinish() {
            owner.task.activity.timeToCreateView.setVisibility(View.GONE);
            new ExtraDetailTask(owner.task.activity).execute();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as 01:02:05.
            long seconds = millisUntilFinished / 1000;
            int hours = (int) (seconds / 3600);
            int mins = (int) ((seconds % 3600) / 60);
            int secs = (int) (seconds % 60);
            String goodText = String.format("%1$02d", hours) + ":" + String.format("%1$02d", mins) + ":" + String.format("%1$02d", secs);
            owner.task.activity.timeToCreateView.setText(goodText);
        }
    }
