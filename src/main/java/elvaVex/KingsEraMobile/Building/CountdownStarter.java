/*
 * Starts an UpgradeCountdownTimer that ticks once a second until a given end time.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;

class CountdownStarter implements Runnable {
	final BuildingDetailsTask owner;
	private final long endTime;
	
	CountdownStarter(BuildingDetailsTask owner, long endTime){
		this.owner=owner;
		
		this.endTime = endTime;
	}
	
	public void run() {
		// endTime is treated as epoch seconds: multiplying by 1000 and subtracting now gives the
		// remaining milliseconds, which is zero or negative once that time has passed.
		CountDownTimer upgradeCountdownTimer = new UpgradeCountdownTimer(this, endTime*1000 - System.currentTimeMillis(), 1000);
		upgradeCountdownTimer.start();
	}
}
