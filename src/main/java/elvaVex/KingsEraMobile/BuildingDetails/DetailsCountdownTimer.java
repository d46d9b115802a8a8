/*
 * Counts down the time left on a building's in-progress work and shows it on the fragment's timer
 * label each tick. StartCountdownRunnable creates it with a duration in milliseconds. When the
 * count ends it starts a new LoadBuildingDetailsTask for the same fragment, so the details reload.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.CountDownTimer;

import elvaVex.KingsEraMobile.startup.StartupActivity;

class DetailsCountdownTimer extends CountDownTimer {
	final StartCountdownRunnable startRunnable;

	DetailsCountdownTimer(StartCountdownRunnable a, long startTime,
			long interval) {
		super(startTime, interval);
		startRunnable = a;
	}

	public void onFinish() {
		new LoadBuildingDetailsTask(startRunnable.task.fragment).execute();
	}

	public void onTick(long millisUntilFinished) {
		// Works in whole seconds of the time left: 3725000 ms is 3725 s, which gives 01:02:05.
		// Hours are not wrapped at 24.
		final int hours = (int) ((millisUntilFinished / 1000) / 3600);
		final int minutes = (int) (((millisUntilFinished / 1000) % 3600) / 60);
		final int seconds = (int) (((millisUntilFinished / 1000) % 3600) % 60);
		final String timeToCompleteUpgrade = new StringBuilder()
				.append(String.format("%1$02d", hours)).append(":")
				.append(String.format("%1$02d", minutes)).append(":")
				.append(String.format("%1$02d", seconds)).toString();
		startRunnable.task.fragment.timeToCreateText
				.setText(timeToCompleteUpgrade);
		startRunnable.task.fragment.timeToCreateText
				.setTypeface(StartupActivity.getBodyTypefaceStatic());
	}
}
