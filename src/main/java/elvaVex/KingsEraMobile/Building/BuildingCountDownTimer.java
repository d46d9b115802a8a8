/*
 * Countdown shown while a building is in progress: each tick writes the remaining time as
 * HH:MM:SS, and on finish a new BuildingDetailTask reloads the details.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;

class BuildingCountDownTimer extends CountDownTimer{

final StartCountdownRunnable runnable;
		BuildingCountDownTimer(StartCountdownRunnable runnable, long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.runnable=runnable;
		}

		@Override
		public void onFinish() {
			new BuildingDetailTask(runnable.task.c).execute();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds, truncated; 3,661,500 ms left becomes 3661 s, shown as "01:01:01".
			long outTime=millisUntilFinished/1000;
			int hours = (int)( outTime / 3600);
			int remainder = (int)(outTime % 3600);
			int minutes = remainder / 60;
			int seconds = remainder % 60;
			String timeString = String.format("%1$02d", hours)+":"+String.format("%1$02d", minutes)+":"+ String.format("%1$02d", seconds);
			runnable.task.c.timeToCreateText.setText(timeString);
			runnable.task.c.timeToCreateText.setTypeface(runnable.task.c.getBodyTypeface());
			
		}

}
