/*
 * Feeds a ViewPager from the pages list of the owning BuildingsPagerFragment, reading that list on
 * every call so count and items track what the fragment holds.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BuildingsPagerAdapter extends FragmentPagerAdapter {
	final BuildingsPagerFragment fragment;

	public BuildingsPagerAdapter(final BuildingsPagerFragment fragment, final FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.pages.size();
	}

	@Override
	public Fragment getItem(final int position) {
		// Out-of-range positions fall back to page 0; getCount reports the same list size, so the
		// pager normally asks only for valid positions.
		if (position < fragment.pages.size()) {
			return (Fragment) fragment.pages.get(position);
		} else {
			return (Fragment) fragment.pages.get(0);
		}
	}
}
