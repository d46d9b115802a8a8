/*
 * Forwards page selections from the ViewPager to the fragment's PageSelectListener and ignores
 * scroll events.
 */
package elvaVex.KingsEraMobile.CityView;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener
{
	final CityPagerFragment pager;

	PagerPageChangeListener(CityPagerFragment pagerFragment)
	{
		this.pager = pagerFragment; 
	}

	@Override
	public void onPageScrollStateChanged(int page) {

	}

	@Override
	public void onPageScrolled(int page, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) 
	{
		// The listener is optional, so selections made before setPageListener is called are
		// dropped.
		if (pager.pageListener != null){
			pager.pageListener.onPageSelected(page);
		}
	}


}
