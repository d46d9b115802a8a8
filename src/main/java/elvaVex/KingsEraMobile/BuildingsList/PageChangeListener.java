/*
 * Bridges ViewPager page changes to the owning BuildingsPagerFragment; only selection events are
 * passed on, to the fragment's pageListener.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final BuildingsPagerFragment fragment;

	PageChangeListener(BuildingsPagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// pageListener is read on each call, so a listener set later still takes effect, and none
		// means the selection is ignored.
		if (fragment.pageListener != null) {
			fragment.pageListener.onPageSelected(position);
		}

	}
}
