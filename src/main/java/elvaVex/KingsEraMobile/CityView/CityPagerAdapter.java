/*
 * Supplies the pager's pages from CityPagerFragment's pages list, and reports the list size as the
 * page count.
 */
package elvaVex.KingsEraMobile.CityView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CityPagerAdapter extends FragmentPagerAdapter {

	final CityPagerFragment pagerFragment;
	
	public CityPagerAdapter(CityPagerFragment pagerFragment, FragmentManager fm) {
		super(fm);
		this.pagerFragment = pagerFragment;
	}

	@Override
	public Fragment getItem(int i)
	{
		// A position past the end falls back to the first page; for example, position 3 with one
		// page returns page 0.
		if (i < pagerFragment.pages.size())
		{
			return  (Fragment) pagerFragment.pages.get(i);	    
		}
		return (Fragment) pagerFragment.pages.get(0);
	}


	@Override
	public int getCount()
	{
		//get item count - equal to number of pages
		return pagerFragment.pages.size();
	}
}
