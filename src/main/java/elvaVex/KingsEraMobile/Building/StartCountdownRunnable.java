/*
 * Switches to the timer panel and starts a one-second countdown until the building finishes.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

class StartCountdownRunnable implements Runnable{
final BuildingDetailTask task;
	private final long builtTime;
	StartCountdownRunnable(BuildingDetailTask task,long builtTime){
		this.task = task;
		this.builtTime=builtTime;
	}
	@Override
	public void run() {
		task.c.timePanel.setVisibility(View.VISIBLE);
		task.c.upgradePanel.setVisibility(View.GONE);
		// builtTime is an epoch time in seconds; times 1000 minus now gives the milliseconds left,
		// e.g. 90 s ahead gives about 90,000.
		task.c.countDownTimer =new BuildingCountDownTimer(this, (builtTime*1000)-System.currentTimeMillis(), 1000);

		task.c.countDownTimer.start();
		
	}
}
