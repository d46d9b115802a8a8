/*
 * Each run calls the private refresh step, then posts the fragment's show runnable on the
 * fragment's handler again, so the cycle repeats.
 */
package elvaVex.KingsEraMobile.BuildingsList;

class AutoRefreshRunnable implements Runnable {
	final BuildingsListFragment fragment;

	AutoRefreshRunnable(final BuildingsListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private void refresh() {
	}

	@Override
	public void run() {
		refresh();
		// Schedules the next reload in two minutes
		fragment.handler.postDelayed(fragment.show, 2 * 60 * 1000);
	}
}
