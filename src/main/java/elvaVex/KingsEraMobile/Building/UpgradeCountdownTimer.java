/*
 * Countdown started by CountdownStarter. Each tick writes the remaining time as hh:mm:ss into
 * timeToCreateText, and at zero it reloads the details with a new BuildingDetailTask.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;

class UpgradeCountdownTimer extends CountDownTimer {
	final CountdownStarter owner;
	
	UpgradeCountdownTimer(CountdownStarter owner, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.owner=owner;
		
	}
	
	@Override
	public void onFinish() {
		BuildingDetailTask newDownloadTask = new BuildingDetailTask(owner.owner.activity);
	    newDownloadTask.execute();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Converts to whole seconds, then splits by 3600 and 60. For example, 3,725,400 ms gives
		// 3725 s: hours 1, minutes 2, seconds 5, shown as "01:02:05".
		long seconds = (long) (millisUntilFinished / 1000);
		int hours = (int) (seconds / 3600);
		seconds = seconds % 3600;
		int minutes = (int) (seconds / 60);
		seconds = seconds % 60;
		String nextCreateText =new StringBuilder(  String.format("%1$02d", hours)).append( ":" ).append(  String.format("%1$02d", minutes)).append( ":").append( String.format("%1$02d", seconds)).toString();
		owner.owner.activity.timeToCreateText.setText(nextCreateText);				
		owner.owner.activity.timeToCreateText.setTypeface(owner.owner.activity.getBodyTypeface());
	}
}
