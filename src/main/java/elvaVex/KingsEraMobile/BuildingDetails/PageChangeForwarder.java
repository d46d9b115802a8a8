/*
 * Passes only page-selection events from the ViewPager on to the PagerFragment's listener, and
 * does nothing when no listener is set. Scroll position and scroll state callbacks are ignored.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

class PageChangeForwarder implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final PagerFragment fragment;

	PageChangeForwarder(PagerFragment a) {
		fragment = a;
	}

	public void onPageSelected(int position) {
		if (fragment.pageListener != null)
			fragment.pageListener.onPageSelected(position);
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageScrollStateChanged(int arg0) {

	}
}
