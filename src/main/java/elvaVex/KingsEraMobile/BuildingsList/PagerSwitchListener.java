/*
 * Passes true to the sliding menu's setSlidingEnabled only while the center pager shows its first
 * page, and false on any other page; the second argument is always true.
 */
package elvaVex.KingsEraMobile.BuildingsList;

class PagerSwitchListener implements PageSelectedListener {
	final BuildingsListActivity activity;

	PagerSwitchListener(final BuildingsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		// With a single page, isFirstPage matches first, so true is passed.
		if (activity.centerFragment.isFirstPage()) {
			activity.slidingMenu.setSlidingEnabled(true, true);
		} else if (activity.centerFragment.isLastPage()) {
			activity.slidingMenu.setSlidingEnabled(false, true);
		} else {
			activity.slidingMenu.setSlidingEnabled(false, true);
		}

	}

}
