/*
 * Swaps the fragment to its countdown panel and stores a new DetailsCountdownTimer on it, ticking
 * each second. endTime is in seconds, so endTime times 1000 minus now is the milliseconds left. A
 * time already past gives a duration of zero or less.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class StartCountdownRunnable implements Runnable {
	final ParseDetailsTask task;
	private final long endTime;

	StartCountdownRunnable(ParseDetailsTask a, final long v) {
		task = a;
		endTime = v;
	}

	public void run() {
		task.fragment.timePanel.setVisibility(View.VISIBLE);
		task.fragment.upgradePanel.setVisibility(View.GONE);
		task.fragment.countDownTimer = new DetailsCountdownTimer(this,
				endTime * 1000 - System.currentTimeMillis(), 1000);
		task.fragment.countDownTimer.start();
	}
}
