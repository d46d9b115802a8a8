/*
 * Shows the owner's timer panel, hides the upgrade panel, and starts a RetryCountdownTimer stored
 * on the owner. startTime is in seconds: times 1000 minus now gives the milliseconds left, so a
 * value 60 s ahead gives about 60000.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class ResumeCountdownRunnable implements Runnable {
	final LoadBuildingDetailsTask fetchTask;
	private final long startTime;

	ResumeCountdownRunnable(LoadBuildingDetailsTask a, final long v) {
		fetchTask = a;
		startTime = v;
	}

	public void run() {
		fetchTask.owner.timePanel.setVisibility(View.VISIBLE);
		fetchTask.owner.upgradePanel.setVisibility(View.GONE);
		fetchTask.owner.countDownTimer = new RetryCountdownTimer(this,
				startTime * 1000 - System.currentTimeMillis(), 1000);
		fetchTask.owner.countDownTimer.start();
	}
}
