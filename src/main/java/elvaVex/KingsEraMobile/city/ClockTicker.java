/*
 * Each run advances the fragment's clock by one second, shows the formatted time, then reposts the
 * fragment's timerTask1 on clockHandler so the clock repeats every second.
 */
package elvaVex.KingsEraMobile.city;

class ClockTicker implements Runnable {
	final ResourceFragment task;

	ClockTicker(ResourceFragment task) {
		this.task = task;
	}

	private void tick() {
		task.elapsedSeconds =task.  elapsedSeconds + 1;
		task.clockView.setText(task.formatServerTime(task.elapsedSeconds));
	}

	public void run() {
		tick();
		task.clockHandler.postDelayed(task.timerTask1, 1000);
	}
}
