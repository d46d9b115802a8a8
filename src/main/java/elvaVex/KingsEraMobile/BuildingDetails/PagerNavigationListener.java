/*
 * Responds to page changes. It enables the sliding menu with (true, true) only on the first page;
 * on every other page, the last one included, it passes false.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

class PagerNavigationListener implements PageSelectionListener {
	final BuildingsDetailesActivity activity;

	PagerNavigationListener(BuildingsDetailesActivity a) {
		activity = a;
	}

	public void onPageSelected(int page) {
		if (activity.centerFragment.isFirstPage())
			activity.slidingMenu.setSlidingEnabled(true, true);
		else if (activity.centerFragment.isLastPage())
			activity.slidingMenu.setSlidingEnabled(false, true);
		else
			activity.slidingMenu.setSlidingEnabled(false, true);
	}
}
