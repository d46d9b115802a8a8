package elvaVex.KingsEraMobile.city;

class ClockTicker implements Runnable {
	final ResourceFragment task;

	ClockTicker(ResourceFragment task) {
		this.task = task;
	}

	private void tick() {
		task.secendCount =task.  secendCount + 1;
		task.tvTime.setText(task.getServerTime(task.secendCount));
	}

	/**
	 * Advances the clock one second per run and reposts itself on timer1 after 1000 ms.
	 */
	public void run() {
		tick();
		task.timer1.postDelayed(task.timerTask1, 1000);
	}
}
