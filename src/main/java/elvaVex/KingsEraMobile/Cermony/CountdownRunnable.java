/*
 * Ticks the ceremony countdowns. Each run lowers every non-zero remaining time by one second, asks
 * the adapter to redraw, and posts itself on the activity's handler to run again 1000 ms later,
 * until CermonyActivity.stopCountdown removes it.
 */
package elvaVex.KingsEraMobile.Cermony;

class CountdownRunnable implements Runnable {

	final CermonyActivity ac;

	CountdownRunnable(CermonyActivity ac) {
		this.ac = ac;
	}

	private void updateCountdowns() {
		for (int i = 0; i < ac.ceremonyItems.size(); i++) {
			if (((CeremonyItem) ac.ceremonyItems.get(i)).getRemainingSeconds() != 0)
				((CeremonyItem) ac.ceremonyItems.get(i)).setRemainingSeconds(((CeremonyItem) ac.ceremonyItems
						.get(i)).getRemainingSeconds() - 1);
			ac.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void run() {
		updateCountdowns();
		// Schedule the next repeat of this runnable
		ac.handler.postDelayed(ac.countdownTask, 1000);
	}
}
