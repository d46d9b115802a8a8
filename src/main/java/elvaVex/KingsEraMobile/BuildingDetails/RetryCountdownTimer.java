/*
 * Counts down time for the owner fragment of a LoadBuildingDetailsTask and writes hh:mm:ss to its
 * timer label each tick. When the count ends it starts another LoadBuildingDetailsTask for that
 * owner, so the details reload.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.CountDownTimer;

import elvaVex.KingsEraMobile.startup.StartupActivity;

class RetryCountdownTimer extends CountDownTimer {
	final ResumeCountdownRunnable startRunnable;

	RetryCountdownTimer(ResumeCountdownRunnable a, long startTime, long interval) {
		super(startTime, interval);
		startRunnable = a;
	}

	public void onFinish() {
		new LoadBuildingDetailsTask(startRunnable.fetchTask.owner).execute();
	}

	public void onTick(long millisUntilFinished) {
		// Uses whole seconds of the time left: 7265000 ms is 7265 s, which gives 02:01:05. Hours
		// are not wrapped at 24.
		final int hours = (int) ((millisUntilFinished / 1000) / 3600);
		final int minutes = (int) (((millisUntilFinished / 1000) % 3600) / 60);
		final int seconds = (int) (((millisUntilFinished / 1000) % 3600) % 60);
		final String time = new StringBuilder()
				.append(String.format("%1$02d", hours)).append(":")
				.append(String.format("%1$02d", minutes)).append(":")
				.append(String.format("%1$02d", seconds)).toString();
		startRunnable.fetchTask.owner.timeToCreateText.setText(time);
		startRunnable.fetchTask.owner.timeToCreateText
				.setTypeface(StartupActivity.getBodyTypefaceStatic());
	}
}
