/*
 * Counts down once a second for AcademyResearchActivity. Each run lowers the queue free time of
 * every in-progress item by one, refreshes the adapter and posts itself again one second later
 * through the activity's handler.
 */
package elvaVex.KingsEraMobile.Academy;

class CountdownTicker implements Runnable{
	final AcademyResearchActivity activity;
	
	CountdownTicker(AcademyResearchActivity activity) {
		this.activity = activity;
	}

	private void tickCounters() {
		for (int i = 0; i < activity.researchList.size(); i++) {
			if (activity.researchList.get(i).getInProgress())
				activity.researchList.get(i).setQueueFreeTime(
						activity.researchList.get(i)
								.getQueueFreeTime() - 1);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void run() {
		tickCounters();
		activity.handler.postDelayed(activity.ticker, 1000);
	}
}
